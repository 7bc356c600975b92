/*
 * Token access: a plain read, and a suspending refresh that returns the new token.
 */
package org.galtalin.onexuser.data.token

interface TokenRepository {
    fun getToken(): String

    suspend fun refreshToken(): String
}
