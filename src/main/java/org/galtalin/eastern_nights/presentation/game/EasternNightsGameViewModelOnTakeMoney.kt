/*
 * Shows LoadingState, then takes the money for the latest game's session against the current
 * balance and passes the returned state to handleGameState.
 */
package org.galtalin.eastern_nights.presentation.game

import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException

internal suspend fun EasternNightsGameViewModel.onTakeMoney() {
    uiState.value = LoadingState
    val lastGame = gameStateProvider()
    val sessionId = lastGame.sessionId
    // A missing balance throws BalanceNotExistException before takeMoney is called.
    val balance = takeMoneyInteractor.balanceProvider() ?: throw BalanceNotExistException(-1L)
    val gameState = takeMoneyInteractor.takeMoneyUseCase.repository.takeMoney(
        sessionId = sessionId,
        balanceId = balance.id
    )
    handleGameState(gameState)
}
