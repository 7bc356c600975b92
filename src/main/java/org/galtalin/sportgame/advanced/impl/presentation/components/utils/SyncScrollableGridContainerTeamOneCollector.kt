package org.galtalin.sportgame.advanced.impl.presentation.components.utils

import androidx.compose.foundation.lazy.grid.c0_2
import androidx.compose.runtime.q1_2
import androidx.compose.runtime.w_2

import kotlinx.coroutines.CoroutineScope

// Mirrors scroll changes of the first team's grid onto the second team's grid.
internal suspend fun collectTeamOneScroll(
    teamOneState: c0_2,
    teamTwoState: c0_2,
    scope: CoroutineScope,
    isSyncingDelegate: q1_2,
) {
    // Only the final argument (0 here, 1 in the team-two collector) and the argument order differ
    // between the two directions.
    w_2.F { teamOneState.getVisibleIndexAndOffset() }
        .b(ScrollSyncCollector(teamOneState, teamTwoState, scope, isSyncingDelegate, 0))
}

private fun c0_2.getVisibleIndexAndOffset(): Pair<Int?, Int?> {
    val firstVisibleIndex = this.d.a()
    val firstVisibleOffset = this.d.b()
    return firstVisibleIndex to firstVisibleOffset
}
