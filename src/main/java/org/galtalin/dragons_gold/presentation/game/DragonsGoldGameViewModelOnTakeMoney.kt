/*
 * Cashes out the current game and shows the outcome. It emits Start, calls takeMoney with the held
 * state's id, then publishes the returned state for the selected cell and reveals result cells
 * from it.
 */
package org.galtalin.dragons_gold.presentation.game

import gamestate.CellMoveEvent
import gamestate.GameStateEvent
import gamestate.Start
import org.galtalin.dragons_gold.data.repositories.DragonsGoldGameRepository
import org.galtalin.dragons_gold.presentation.models.DragonsGoldGameAnimationType
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException

internal suspend fun DragonsGoldGameViewModel.runTakeMoney() {
    eventFlow.value = Start
    val state = gameStateHolder.state
    val stepRequest = takeMoneyUseCase.stepResult
    val newState = with(stepRequest) {
        // A missing balance throws before the repository is called, so no event after Start is
        // sent.
        val balance = takeMoneyUseCase.balanceProvider.getBalance()
            ?: throw BalanceNotExistException(-1L)
        // Any other repository type makes this cast throw.
        repository as DragonsGoldGameRepository
        repository.takeMoney(
            gameId = state.stateId,
            balanceId = balance.id,
            subGameId = gameInfoProvider.gameInfo.gameId
        )
    }
    eventFlow.value = GameStateEvent(
        cellMoveEvent = CellMoveEvent(
            cellId = selectedCellId,
            state = newState
        )
    )
    animationLiveData.value = DragonsGoldGameAnimationType.SHOW_RESULT_CELLS
    showResultCells(newState)
}
