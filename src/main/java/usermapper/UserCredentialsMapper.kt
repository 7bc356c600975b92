/*
 * Maps auth credentials to TestSectionFlagItem. A null user id throws BadDataResponseException,
 * and a null password becomes empty.
 */
package usermapper

import models.TestSectionFlagItem
import org.galtalin.onexcore.BadDataResponseException
import responses.AuthCredentialsResponse

object UserCredentialsMapper {
    fun map(response: AuthCredentialsResponse) =
        TestSectionFlagItem(response.userId ?: throw BadDataResponseException(), response.password.orEmpty())
}
