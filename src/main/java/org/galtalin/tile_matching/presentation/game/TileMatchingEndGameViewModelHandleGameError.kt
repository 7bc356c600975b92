/*
 * Forwards a throwable to errorHandlerUseCase in a view-model-scoped coroutine, so callers need
 * not suspend.
 */
package org.galtalin.tile_matching.presentation.game

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun TileMatchingEndGameViewModel.handleGameError(throwable: Throwable) {
    viewModelScope.launch {
        errorHandlerUseCase(throwable)
    }
}
