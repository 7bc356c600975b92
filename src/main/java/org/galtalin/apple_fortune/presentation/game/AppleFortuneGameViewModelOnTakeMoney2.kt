/*
 * Cashes out the current game. It shows a loading event, then sends a take-money request with the
 * held state's action step, the active balance and the current game type. The returned state is
 * then shown as a result and passed to handleGameResult.
 */
package org.galtalin.apple_fortune.presentation.game

import gamestate.GameInfoModel
import gamestate.LoadingState
import gamestate.ShowResultState
import org.galtalin.apple_fortune.presentation.models.AppleFortuneGameAnimationType
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException

internal suspend fun AppleFortuneGameViewModel.onTakeMoney2() {
    animationEvents.value = LoadingState
    val gameState = gameStateHolder.getValue()

    val gameUseCase = takeMoneyUseCase.gameUseCase
    // If there is no active balance, this throws and LoadingState stays as the last event set.
    val balance = takeMoneyUseCase.activeBalanceUseCase.invoke() ?: throw BalanceNotExistException(-1L)
    val result = gameUseCase.repository.takeMoney(
        gameState.actionStep,
        balance.id,
        gameUseCase.gameTypeHolder.gameType.gameId
    )

    // The view model's resultInfo property is used here, not a freshly built currency info.
    animationEvents.value = ShowResultState(GameInfoModel(resultInfo, result))
    animationTypeState.value = AppleFortuneGameAnimationType.SHOW_RESULT_CELLS

    handleGameResult(result)
}
