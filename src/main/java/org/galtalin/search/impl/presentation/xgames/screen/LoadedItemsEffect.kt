package org.galtalin.search.impl.presentation.xgames.screen

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.galtalin.core.viewmodel.udf.utils.observe.compose.ActionCollector
import searchmodel.XGamesSearchAction

class LoadedItemsEffect(
    private val lazyGridState: LazyGridState,
    private val onAction: Function1<XGamesSearchAction, Unit>
) {

    /**
     * This never returns on its own: snapshotFlow does not complete, so collection ends only when
     * the calling coroutine is cancelled.
     */
    suspend fun loadedItemsEffect() {
        // Observes a flag of the grid state and forwards its changes to the screen actions
        snapshotFlow { !lazyGridState.canScrollForward }
            .distinctUntilChanged()
            .collect(ForwardingCollector(ActionCollector(15, onAction)))
    }
}
