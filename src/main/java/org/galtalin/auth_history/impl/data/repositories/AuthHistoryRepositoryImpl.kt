package org.galtalin.auth_history.impl.data.repositories

/** One open sign-in session of the user; [current] is this device's. */
data class AuthSession(val id: String, val current: Boolean)

data class AuthHistoryPage(val items: List<AuthSession>, val count: Int)

/** The server's list of the user's open sessions, for the session of [token]. */
fun interface AuthHistoryService {
    suspend fun sessions(token: String): List<AuthSession>
}

class AuthHistoryRepositoryImpl(private val service: AuthHistoryService, private val token: () -> String) {
    suspend fun load(): AuthHistoryPage = service.sessions(token()).let { AuthHistoryPage(it, it.size) }
}
