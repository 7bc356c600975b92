/*
 * Reads the stored token and refreshes it. The current token goes to the service, and only a
 * successful answer is saved and returned.
 */
package org.galtalin.onexuser.data.repositories

import org.galtalin.onexuser.data.token.TokenDataSource
import org.galtalin.onexuser.data.token.TokenRepository
import org.galtalin.onexuser.data.token.TokenService

class TokenRepositoryImpl(
    val tokenDataSource: TokenDataSource,
    private val tokenService: TokenService,
) : TokenRepository {

    override fun getToken(): String = tokenDataSource.getToken()

    override suspend fun refreshToken(): String =
        tokenService.refreshToken(tokenDataSource.getToken()).also(tokenDataSource::saveToken)
}
