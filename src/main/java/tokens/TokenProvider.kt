/*
 * Declares a suspending token getter as a plain interface, so a lambda cannot implement it.
 */
package tokens

interface TokenProvider {
    suspend fun getToken(): String
}
