package org.galtalin.sportgame.advanced.impl.presentation.components.utils

import androidx.compose.foundation.lazy.grid.c0_2
import androidx.compose.runtime.q1_2
import androidx.compose.runtime.w_2

import kotlinx.coroutines.CoroutineScope

// Mirrors scroll changes of the second team's grid onto the first team's grid.
internal suspend fun collectTeamTwoScroll(
    teamTwoState: c0_2,
    teamOneState: c0_2,
    scope: CoroutineScope,
    isSyncingDelegate: q1_2,
) {
    // The states are in reverse order from collectTeamOneScroll, so this grid is the source and
    // teamOneState is the target.
    w_2.F { teamTwoState.getVisibleIndexAndOffset() }
        .b(ScrollSyncCollector(teamTwoState, teamOneState, scope, isSyncingDelegate, 1))
}

private fun c0_2.getVisibleIndexAndOffset(): Pair<Int?, Int?> {
    val firstVisibleIndex = this.d.a()
    val firstVisibleOffset = this.d.b()
    return firstVisibleIndex to firstVisibleOffset
}
