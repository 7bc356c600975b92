/*
 * Watches the second team grid's visible index and offset and passes each change to a
 * ScrollSyncCollector, here with the second grid as source and the first as target, plus the scope
 * and syncing flag.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components.utils

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.CoroutineScope

// Mirrors scroll changes of the second team's grid onto the first team's grid.
internal suspend fun collectTeamTwoScroll(
    teamTwoState: LazyGridState,
    teamOneState: LazyGridState,
    scope: CoroutineScope,
    isSyncingDelegate: MutableState<Boolean>,
) {
    // Both values are read in one block, so a change to either re-runs it; equal consecutive pairs
    // are dropped.
    snapshotFlow { teamTwoState.getVisibleIndexAndOffset() }
        .collect(ScrollSyncCollector(teamTwoState, teamOneState, scope, isSyncingDelegate, 1))
}

private fun LazyGridState.getVisibleIndexAndOffset(): Pair<Int?, Int?> {
    val firstVisibleIndex = this.firstVisibleItemIndex
    val firstVisibleOffset = this.firstVisibleItemScrollOffset
    return firstVisibleIndex to firstVisibleOffset
}
