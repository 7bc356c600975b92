package org.galtalin.security.impl.data.repositories

import appsettings.AppSettingsProvider
import javax.inject.Provider
import org.galtalin.onexuser.data.token.TokenDataSource
import wy3.ExitSessionRequest

/** The server's session endings: one session by id, or every session but the caller's. */
interface SecurityService {
    suspend fun exitSession(token: String, language: String, version: Int, request: ExitSessionRequest)

    suspend fun exitAllSessions(token: String): Boolean
}

class SecurityRepositoryImpl(
    val serviceProvider: Provider<SecurityService>,
    val tokenProvider: TokenDataSource,
    val languageProvider: AppSettingsProvider,
) {
    suspend fun exitAllSessions(): Boolean = serviceProvider.get().exitAllSessions(tokenProvider.getToken())
}
