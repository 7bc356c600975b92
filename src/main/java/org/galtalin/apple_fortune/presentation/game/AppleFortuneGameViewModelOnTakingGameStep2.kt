/*
 * Plays one step at the chosen cell position. It shows loading, waits Interval.INTERVAL_200's
 * delay, and then sends a make-step request with the active balance, the held state's action step,
 * the position and the game type. The returned state is paired with the currency symbol and
 * emitted as a cell-in-move event.
 */
package org.galtalin.apple_fortune.presentation.game

import gamestate.CellInMoveState
import gamestate.GameInfoModel
import gamestate.LoadingState
import kotlinx.coroutines.delay
import org.galtalin.apple_fortune.presentation.models.AppleFortuneGameAnimationType
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException
import org.galtalin.uikit.utils.debounce.Interval

internal suspend fun AppleFortuneGameViewModel.onTakingGameStep2(position: Int) {
    animationEvents.value = LoadingState
    val result = gameStateHolder.getValue()
    delay(Interval.INTERVAL_200.delay)

    val gameUseCase = takeStepUseCase.gameUseCase
    // If there is no active balance, this throws before any request is made, so LoadingState stays
    // as the last event.
    val balance = takeStepUseCase.activeBalanceUseCase.invoke() ?: throw BalanceNotExistException(-1L)
    val takeStepResult = gameUseCase.repository.makeStep(
        balance.id,
        result.actionStep,
        position,
        gameUseCase.gameTypeHolder.gameType.gameId
    )

    val currencySymbol = balanceCurrencyUseCase.invoke()
    val resultInfo = GameInfoModel(currencySymbol, takeStepResult)

    animationEvents.value = CellInMoveState(resultInfo)
    animationTypeState.value = AppleFortuneGameAnimationType.CELL_IN_MOVE
}
