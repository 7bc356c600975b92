/*
 * Resets game state through resetGameStateUseCase in a view-model-scoped coroutine on play-again.
 */
package org.galtalin.tile_matching.presentation.game

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun TileMatchingEndGameViewModel.onPlayAgainClicked() {
    viewModelScope.launch {
        resetGameStateUseCase()
    }
}
