/*
 * Shows one pager page per player id and, while a transition is set, a line with the current
 * player, the adjacent one and the move's progress in percent. Three effects tie the pager to the
 * caller. One hands the items, the pager, the shared transition and the isExternalScroll flag to
 * collectPlayerSelection. One calls selectCurrentPlayer each time scrolling starts or stops,
 * unless isExternalScroll is true. One scrolls to the caller's selectedIndex through
 * scrollToSelectedPlayer, which gets the same flag.
 */
package org.galtalin.sportgame.bets_on_players.impl.presentation.components.bottom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import model.PlayerCellItem
import model.PlayersTransitionState

/** The players of the bets on players, one page each; a drag shows the move, a settled page selects its player. */
@Composable
fun BetsOnPlayersBottom(items: List<PlayerCellItem>, selectedIndex: Int, onPlayerSelect: (String) -> Unit) {
    // The page count is read through the lambda, so the pager follows items.size after the list
    // changes.
    val pagerState = rememberPagerState { items.size }
    val isExternalScroll = remember { mutableStateOf(false) }
    // Remembered across recompositions; current and adjacent start null, so the transition line
    // stays hidden until something sets them.
    val transition = remember { PlayersTransitionState(mutableStateOf(null), mutableStateOf(null), mutableFloatStateOf(0f)) }
    // Restarts with a new collection when pagerState or items (compared by equals) change.
    LaunchedEffect(pagerState, items) { collectPlayerSelection(items, isExternalScroll, pagerState, transition) }
    // Keyed on isScrollInProgress, so it runs on first composition (false) and then once at each
    // start and each end of a scroll.
    LaunchedEffect(pagerState.isScrollInProgress) { if (!isExternalScroll.value) selectCurrentPlayer(pagerState, items, transition, onPlayerSelect) }
    // Re-runs only when selectedIndex changes, so passing the same index again scrolls nothing.
    LaunchedEffect(selectedIndex) { scrollToSelectedPlayer(items, selectedIndex, pagerState, isExternalScroll) }
    Column {
        // Each page indexes items directly, which relies on the page count being items.size.
        HorizontalPager(pagerState, Modifier.fillMaxWidth().height(48.dp).testTag("players_pager")) { page -> Text(items[page].id) }
        // Progress 0.42 renders as "42%", since the product is truncated by toInt.
        transition.currentPlayer.value?.let { current ->
            Text("$current → ${transition.adjacentPlayer.value} ${(transition.progress.floatValue * 100).toInt()}%", Modifier.testTag("players_transition"))
        }
    }
}
