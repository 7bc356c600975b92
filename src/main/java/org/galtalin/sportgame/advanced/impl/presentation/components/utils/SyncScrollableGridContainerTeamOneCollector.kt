/*
 * Watches the first team grid's visible index and offset and passes each change to a
 * ScrollSyncCollector, with the first grid as source and the second as target, plus the scope and
 * syncing flag.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components.utils

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.CoroutineScope

// Mirrors scroll changes of the first team's grid onto the second team's grid.
internal suspend fun collectTeamOneScroll(
    teamOneState: LazyGridState,
    teamTwoState: LazyGridState,
    scope: CoroutineScope,
    isSyncingDelegate: MutableState<Boolean>,
) {
    // Emits only when the index or offset differs from the last pair, so an unchanged position
    // triggers no sync.
    snapshotFlow { teamOneState.getVisibleIndexAndOffset() }
        .collect(ScrollSyncCollector(teamOneState, teamTwoState, scope, isSyncingDelegate, 0))
}

private fun LazyGridState.getVisibleIndexAndOffset(): Pair<Int?, Int?> {
    val firstVisibleIndex = this.firstVisibleItemIndex
    val firstVisibleOffset = this.firstVisibleItemScrollOffset
    return firstVisibleIndex to firstVisibleOffset
}
