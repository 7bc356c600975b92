/*
 * Passes a game command to gameCommandUseCase in a coroutine cancelled with the view model.
 */
package org.galtalin.tile_matching.presentation.game

import androidx.lifecycle.viewModelScope
import commands.GameCommand
import kotlinx.coroutines.launch

internal fun TileMatchingEndGameViewModel.addCommand(
    command: GameCommand
) {
    viewModelScope.launch {
        gameCommandUseCase(command)
    }
}
