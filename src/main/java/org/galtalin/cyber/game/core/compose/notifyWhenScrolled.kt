/*
 * Turns a grid's scroll state into callbacks by watching a snapshot-derived boolean and calling
 * the listener when that boolean changes.
 */
package org.galtalin.cyber.game.core.compose

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun notifyWhenScrolled(lazyGridState: LazyGridState, scrolled: () -> Unit) {
    // collect suspends until the caller is cancelled; scrolled runs for the first value and again
    // on each change, whether to true or to false.
    snapshotFlow {
        lazyGridState.canScrollForward &&
                lazyGridState.canScrollForward && lazyGridState.isScrollInProgress
    }.distinctUntilChanged().collect { scrolled() }
}
