/*
 * After a winning round, marks every bet inactive except the one matching the result's first
 * winning bet type, and pushes that list as the highlighted sectors. Non-winning results and a
 * source with no emission change nothing.
 */
package org.galtalin.spin_and_win.presentation.game

import kotlinx.coroutines.flow.firstOrNull
import org.galtalin.spin_and_win.domain.model.SpinAndWinGameStateEnum

internal suspend fun SpinAndWinGameViewModel.highlightWinSectorAction(
    ) {
    val factGame = stateHolder.state.data.result
    if (factGame.gameState != SpinAndWinGameStateEnum.WIN) return
    val sectorsWinResult = getBetsUseCase().firstOrNull()?.map {
        if (it.type == factGame.winBetTypes.firstOrNull()) it
        else it.copy(isActive = false)
    } ?: return
    WinSectorState(true)
    updateSectorsState(HighlightedSectorsState(sectorsWinResult))
}
