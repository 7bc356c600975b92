/*
 * Makes a move at the given position. It emits Start, waits briefly, and sends the step to the
 * repository with the held state's id. It then publishes the returned state with the current
 * currency as a cell-in-move event and starts that animation.
 */
package org.galtalin.dragons_gold.presentation.game

import gamestate.CellInMoveEvent
import gamestate.CellMoveEvent
import gamestate.Start
import kotlinx.coroutines.delay
import org.galtalin.dragons_gold.data.repositories.DragonsGoldGameRepository
import org.galtalin.dragons_gold.presentation.models.DragonsGoldGameAnimationType
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException
import org.galtalin.uikit.utils.debounce.Interval

internal suspend fun DragonsGoldGameViewModel.runTakingGameStep(
    position: Int
) {
    eventFlow.value = Start
    // The state is captured before the delay, so the step uses the id held when the move began.
    val state = gameStateHolder.state
    delay(Interval.INTERVAL_200.delay)

    val stepRequest = takingGameStepUseCase.stepRequest
    val newState = with(stepRequest) {
        val balance = takingGameStepUseCase.balanceProvider.getBalance()
            ?: throw BalanceNotExistException(-1L)
        repository as DragonsGoldGameRepository
        repository.makeStep(
            balanceId = balance.id,
            gameId = state.stateId,
            step = position,
            subGameId = gameInfoProvider.gameInfo.gameId,
        )
    }
    val currency = balanceCurrencyUseCase.execute()
    eventFlow.value = CellInMoveEvent(
        CellMoveEvent(currency, newState)
    )
    animationLiveData.value = DragonsGoldGameAnimationType.CELL_IN_MOVE
}
