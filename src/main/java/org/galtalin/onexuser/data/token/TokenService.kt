package org.galtalin.onexuser.data.token

/** The backend's session API: trades a session token for a fresh one. */
interface TokenService {
    suspend fun refreshToken(token: String): String
}
