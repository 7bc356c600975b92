/*
 * Sends a move to newPosition. It shows LoadingState, then sends the step for the latest game's
 * session and balance, and publishes the result as a TakingStepState.
 */
package org.galtalin.eastern_nights.presentation.game

import kotlinx.coroutines.delay
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException
import org.galtalin.uikit.utils.debounce.Interval

internal suspend fun EasternNightsGameViewModel.onTakingGameStep(
    newPosition: Int
) {
    uiState.value = LoadingState
    val lastGame = gameStateProvider()
    delay(Interval.INTERVAL_200.delay)
    val sessionId = lastGame.sessionId
    // A missing balance throws here, so the step is never sent.
    val balance = takeStepInteractor.balanceProvider() ?: throw BalanceNotExistException(-1L)
    val gameState = takeStepInteractor.takeStepUseCase.repository.takeStep(
        sessionId = sessionId,
        balanceId = balance.id,
        step = newPosition
    )
    // Cleared before the new state is published; onFinishAnimationEnd sets it back to true.
    animationEnd.value = false
    uiState.value = TakingStepState(
        GameUiState(
            uiParams = uiParams,
            gameState = gameState
        )
    )
}
