/*
 * Feeds the pager's live drag position into the shared transition state. An outer snapshot flow
 * watches the scroll flag, flatMapLatest swaps in a flow of (page, offset fraction) pairs, and
 * each pair goes to updatePlayersTransition. The function suspends until its coroutine is
 * cancelled.
 */
package org.galtalin.sportgame.bets_on_players.impl.presentation.components.bottom

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import model.PlayerCellItem
import model.PlayersTransitionState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest

@Suppress("LongMethod")
internal suspend fun collectPlayerSelection(
    items: List<PlayerCellItem>,
    isExternalScroll: MutableState<Boolean>,
    pagerState: PagerState,
    playersTransitionState: PlayersTransitionState,
) {
    snapshotFlow {
        pagerState.isScrollInProgress
    }.flatMapLatest { isScrolling ->
        // Track the pager position only while the user drags it, not during programmatic scrolls
        if (isScrolling && !isExternalScroll.value) {
            // isExternalScroll is read only when the scroll flag changes, so it must already be
            // true when a programmatic scroll begins.
            snapshotFlow {
                Pair(
                    pagerState.currentPage,
                    pagerState.currentPageOffsetFraction,
                )
            }
        } else {
            emptyFlow()
        }
    }.collectLatest { positionSnapshot ->
        updatePlayersTransition(
            items = items,
            playersTransitionState = playersTransitionState,
            pair = positionSnapshot,
        )
    }
}
