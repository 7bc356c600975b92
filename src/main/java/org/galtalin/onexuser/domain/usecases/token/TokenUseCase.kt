package org.galtalin.onexuser.domain.usecases.token

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.galtalin.onexuser.data.token.TokenRepository

/**
 * Returns a usable session token. Without [forceUpdate] a token that another call has already
 * renewed since [lastToken] is returned as it is; otherwise the token is renewed. Calls run one at
 * a time, so parallel requests that fail with the same token renew it once.
 */
class TokenUseCase(
    private val tokenRepository: TokenRepository,
) {
    private val mutex = Mutex()

    suspend operator fun invoke(lastToken: String = "", forceUpdate: Boolean = false): String = mutex.withLock {
        val current = tokenRepository.getToken()
        if (!forceUpdate && current != lastToken) current else tokenRepository.refreshToken()
    }

    suspend fun refreshToken(forceUpdate: Boolean) = invoke(tokenRepository.getToken(), forceUpdate)
}
