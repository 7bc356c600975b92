/*
 * Treats a profile as empty when its id is empty.
 */
package profileutils

import profilemodels.ResponseResult

object ProfileInfoUtils {
    fun isEmpty(profile: ResponseResult): Boolean = profile.id.isEmpty()
}
