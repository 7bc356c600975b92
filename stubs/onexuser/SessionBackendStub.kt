// Stand-in for the betting platform's session service (sign-in tokens): it opens sessions, renews
// their tokens, ends them at logout and tells which user a token belongs to. Renewing ends the old token.
package onexuserstub

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.logout.impl.presentation.LogoutService
import org.galtalin.onexuser.data.token.TokenService

class SessionBackendStub : TokenService, LogoutService {
    private val sessions = ConcurrentHashMap<String, Long>()

    /** Opens a session for [userId], as a sign-in does, and returns its token. */
    fun signIn(userId: Long): String = newToken(userId)

    fun userIdOf(token: String): Long? = sessions[token]

    override suspend fun refreshToken(token: String): String {
        val userId = sessions.remove(token)
            ?: throw ServerException("Session expired", ErrorsCode.TokenExpiredError, 401)
        return newToken(userId)
    }

    override suspend fun sendLogout(token: String, version: Float) {
        sessions.remove(token)
    }

    private fun newToken(userId: Long): String = "Bearer ${UUID.randomUUID()}".also { sessions[it] = userId }
}
