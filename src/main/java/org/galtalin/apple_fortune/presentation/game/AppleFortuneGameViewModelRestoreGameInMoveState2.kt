/*
 * Rebuilds the view of an unfinished game by pairing the current currency symbol with the held
 * game state and emitting it as a restore-cell-in-move event and animation type.
 */
package org.galtalin.apple_fortune.presentation.game

import gamestate.GameInfoModel
import gamestate.RestoreCellInMoveState
import org.galtalin.apple_fortune.presentation.models.AppleFortuneGameAnimationType

internal suspend fun AppleFortuneGameViewModel.restoreGameInMoveState2() {
    val currencySymbol = balanceCurrencyUseCase.invoke()
    val result = gameStateHolder.getValue()

    val resultInfo = GameInfoModel(currencySymbol, result)

    animationEvents.value = RestoreCellInMoveState(resultInfo)
    animationTypeState.value = AppleFortuneGameAnimationType.RESTORE_CELL_IN_MOVE
}
