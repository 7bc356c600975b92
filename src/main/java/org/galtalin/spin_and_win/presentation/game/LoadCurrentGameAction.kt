/*
 * When the first emission from the bets source is non-empty, this stores it, cancels any pending
 * job and then restores the game.
 */
package org.galtalin.spin_and_win.presentation.game

import kotlinx.coroutines.flow.first

internal suspend fun SpinAndWinGameViewModel.loadCurrentGameAction(
    ) {
    val gameIds = getBetsUseCase().first()
    if (gameIds.isEmpty()) return
    updateBetState(GamesLoadedState(gameIds))
    pendingJob?.cancel()
    restoreGame()
}
