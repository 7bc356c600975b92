/*
 * Maps each markets state onto the loading, shimmer and hidden flags of the shared UI state.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ld5.MarketsEmpty
import ld5.MarketsError
import ld5.MarketsLoading

suspend fun GameLiteViewModel.observeMarketsState() {
    marketsSource()
        .onEach {
            stateHolder.state.update { state ->
                val isLoading = it is MarketsLoading
                // Example: MarketsEmpty sets loading and shimmer to false and hidden to true,
                // while any state not named here clears all three.
                state.copy(
                    isMarketsLoading = isLoading,
                    isShimmerVisible = isLoading,
                    isMarketsHidden = isLoading || it is MarketsEmpty || it is MarketsError
                )
            }
        }
        .collect()
}
