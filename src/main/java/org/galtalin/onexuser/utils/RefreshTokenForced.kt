/*
 * Gets a token from the use case, passing true as its second argument.
 */
package org.galtalin.onexuser.utils

import org.galtalin.onexuser.domain.usecases.token.TokenUseCase

suspend fun refreshTokenForced(
    tokenUseCase: TokenUseCase,
    lastToken: String
): String {
    return tokenUseCase(lastToken, true)
}
