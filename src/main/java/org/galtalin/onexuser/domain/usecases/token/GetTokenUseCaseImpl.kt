/*
 * Serves the TokenProvider contract from the token repository.
 */
package org.galtalin.onexuser.domain.usecases.token

import org.galtalin.onexuser.data.token.TokenRepository
import tokens.TokenProvider

class GetTokenUseCaseImpl(
    val tokenRepository: TokenRepository,
) : TokenProvider {
    /**
     * Each call goes to the repository; nothing is cached here.
     */
    override suspend fun getToken(): String = tokenRepository.getToken()
}
