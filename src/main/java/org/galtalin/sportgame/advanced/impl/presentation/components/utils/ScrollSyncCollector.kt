package org.galtalin.sportgame.advanced.impl.presentation.components.utils

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Scrolls [target] to [source]'s position unless a sync is already running ([isSyncing]); the scroll
 * is posted to the main thread, out of the layout pass that reported the position.
 */
internal class ScrollSyncCollector(
    private val source: LazyGridState,
    private val target: LazyGridState,
    private val scope: CoroutineScope,
    private val isSyncing: MutableState<Boolean>,
    private val tag: Int,
) : FlowCollector<Pair<Int?, Int?>> {
    override suspend fun emit(value: Pair<Int?, Int?>) {
        if (isSyncing.value) return
        isSyncing.value = true
        scope.launch(Dispatchers.Main) {
            try {
                source.syncScroll(target)
            } finally {
                isSyncing.value = false
            }
        }
    }
}
