package org.galtalin.aggregator.game.impl.gameslist.domain.usecases

import profilemodels.ResponseResult

/** The signed-in user as the two-factor checks see it: a fresh profile unless asked by the authenticator. */
class TwoFactorUseCase(private val getProfile: suspend (force: Boolean) -> ResponseResult) {
    suspend fun execute(isAuthenticator: Boolean) = getProfile(!isAuthenticator)
}
