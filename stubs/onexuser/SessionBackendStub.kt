// Stand-in for the betting platform's session service (sign-in tokens): it opens sessions, renews
// their tokens, lists a user's open sessions, ends them at logout or on request and tells which user a token belongs to. Renewing ends the old token.
package onexuserstub

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.auth_history.impl.data.repositories.AuthHistoryService
import org.galtalin.auth_history.impl.data.repositories.AuthSession
import org.galtalin.logout.impl.presentation.LogoutService
import org.galtalin.security.impl.data.repositories.SecurityService
import wy3.ExitSessionRequest
import org.galtalin.onexuser.data.token.TokenService

class SessionBackendStub : TokenService, LogoutService, AuthHistoryService, SecurityService {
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

    override suspend fun sessions(token: String): List<AuthSession> {
        val userId = userOf(token)
        return sessions.filterValues { it == userId }.keys.map { AuthSession(it.takeLast(12), it == token) }.sortedBy { !it.current }
    }

    override suspend fun exitSession(token: String, language: String, version: Int, request: ExitSessionRequest) {
        val userId = userOf(token)
        sessions.keys.removeIf { sessions[it] == userId && it.takeLast(12) == request.id }
    }

    override suspend fun exitAllSessions(token: String): Boolean {
        val userId = userOf(token)
        sessions.keys.removeIf { it != token && sessions[it] == userId }
        return true
    }

    private fun userOf(token: String) = sessions[token] ?: throw ServerException("Session expired", ErrorsCode.TokenExpiredError, 401)

    private fun newToken(userId: Long): String = "Bearer ${UUID.randomUUID()}".also { sessions[it] = userId }
}
