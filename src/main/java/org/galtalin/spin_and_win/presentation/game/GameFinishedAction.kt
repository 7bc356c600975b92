/*
 * Marks the game state as finished, then sends a finished command built from the stored result,
 * with an undefined status, no new record and the current bonus type.
 */
package org.galtalin.spin_and_win.presentation.game

import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.StatusBetEnum

internal suspend fun SpinAndWinGameViewModel.gameFinishedAction(
    ) {
    updateGameState(SpinAndWinGameStateSignal(true))

   stateHolder.state.data.result.let {
       commandUseCase(
           GameFinishedCommand(
               newBalance = it.newBalance,
               status = StatusBetEnum.UNDEFINED,
               isNewRecord = false,
               winSum = it.winSum,
               coefficient = it.coefficient,
               bonusType = bonusFlow.current().bonusType,
               accountId = it.accountId
           )
       )
   }
}
