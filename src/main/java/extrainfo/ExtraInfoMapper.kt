/*
 * Maps an extra-info response to a title and a value, with nulls replaced by empty strings.
 */
package extrainfo

import stageresponse.ExtraInfoResponse

data class ExtraInfo(val title: String, val value: String)

object ExtraInfoMapper {
    fun map(response: ExtraInfoResponse) = ExtraInfo(response.title.orEmpty(), response.value.orEmpty())
}
