/*
 * When the move animation ends, builds game info from the current currency symbol and the held
 * game state, then emits it as a cell-in-move event with the matching animation type.
 */
package org.galtalin.apple_fortune.presentation.game

import gamestate.CellInMoveState
import gamestate.GameInfoModel
import org.galtalin.apple_fortune.presentation.models.AppleFortuneGameAnimationType

internal suspend fun AppleFortuneGameViewModel.onMoveAnimationEnd2() {
    val currencySymbol = balanceCurrencyUseCase.invoke()
    val result = gameStateHolder.getValue()

    val resultInfo = GameInfoModel(currencySymbol, result)

    animationEvents.value = CellInMoveState(resultInfo)
    animationTypeState.value = AppleFortuneGameAnimationType.CELL_IN_MOVE
}
