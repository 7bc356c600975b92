/*
 * Commits the settled pager page as the selected player, clearing the transition state and passing
 * the item's id to onPlayerSelect.
 */
package org.galtalin.sportgame.bets_on_players.impl.presentation.components.bottom

import androidx.compose.foundation.pager.PagerState
import model.PlayerCellItem
import model.PlayersTransitionState

internal fun selectCurrentPlayer(
    pagerState: PagerState,
    items: List<PlayerCellItem>,
    playersTransitionState: PlayersTransitionState,
    onPlayerSelect: (String) -> Unit,
) {
    // Does nothing mid-scroll, and a page index past the end of the list selects nothing.
    if (pagerState.isScrollInProgress) return
    items.getOrNull(pagerState.currentPage)?.let {
        playersTransitionState.currentPlayer.value = null
        playersTransitionState.adjacentPlayer.value = null
        playersTransitionState.progress.floatValue = 0f
        onPlayerSelect(it.id)
    }
}
