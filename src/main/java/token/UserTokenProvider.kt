/*
 * Declares a single-method suspending token source that a lambda can implement.
 */
package token

fun interface UserTokenProvider {
    suspend fun getToken(): String
}
