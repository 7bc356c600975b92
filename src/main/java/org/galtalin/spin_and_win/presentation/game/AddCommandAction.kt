/*
 * Forwards a game command straight to the command use case, unchanged.
 */
package org.galtalin.spin_and_win.presentation.game

import org.galtalin.core.domain.GameCommand

internal suspend fun SpinAndWinGameViewModel.addCommandAction(
    it: GameCommand,
) {
    commandUseCase(it)
}
