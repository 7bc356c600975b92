/*
 * Credential responses in which every field may be null, including the credentials themselves.
 */
package responses

class AuthCredentialsResponse(val userId: Long?, val password: String?)

class UserCredentialsResponse(private val credentials: AuthCredentialsResponse?) {
    fun credentials() = credentials
}
