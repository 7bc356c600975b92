/*
 * Sends the idle event only when no bet type is chosen and the first list the bets source emits is
 * empty.
 */
package org.galtalin.spin_and_win.presentation.game

import kotlinx.coroutines.flow.first

internal suspend fun SpinAndWinGameViewModel.handleCommandAction(
    ) {
    val gameStates = getBetsUseCase().first()
    val hasNoBets = stateStore.state.data.betType.isEmpty() && gameStates.isEmpty()
    if (!hasNoBets) return
    send(SpinAndWinEvent.Idle)
}
