/*
 * Maps a credentials response to the model. A missing user id throws BadDataResponseException, and
 * a missing password becomes an empty string.
 */
package authmapper

import models.AuthCredentialsModel
import org.galtalin.onexcore.BadDataResponseException
import responses.AuthCredentialsResponse

object AuthCredentialsMapper {
    fun map(response: AuthCredentialsResponse) =
        AuthCredentialsModel(response.userId ?: throw BadDataResponseException(), response.password.orEmpty())
}
