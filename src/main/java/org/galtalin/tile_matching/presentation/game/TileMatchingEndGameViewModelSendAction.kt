/*
 * Queues a UI event on messages with trySend from a view-model-scoped coroutine.
 */
package org.galtalin.tile_matching.presentation.game

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun TileMatchingEndGameViewModel.sendAction(event: ErrorMessageEvent) {
    viewModelScope.launch {
        messages.trySend(event)
    }
}
