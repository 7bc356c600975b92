/*
 * Shows games in a two-column lazy grid and drives paging from the grid's own scroll state. The
 * state is remembered once and passed to a long-running effect that subscribes to paging events
 * with the prefetch distance. Each card is tagged with the prefix plus its game id and reports its
 * game on click.
 */
package org.galtalin.uikit_aggregator.aggregatorgamecardcollection.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import dimens.Dimens
import games.GameItem
import org.galtalin.uikit_aggregator.aggregatorgamecardcollection.compose.card.AggregatorGameCard

/** A grid of game cards that asks for the next page when its end comes within [prefetchDistance] cards. */
@Composable
fun AggregatorGameCardCollection(
    games: List<GameItem>,
    onLoadNextPage: () -> Unit,
    modifier: Modifier = Modifier,
    cardTagPrefix: String = "card_",
    prefetchDistance: Int = 2,
    onClick: (GameItem) -> Unit = {},
) {
    val state = rememberLazyGridState()
    // Wrapped so the effect below, keyed only on the state, always calls the newest callback
    // without restarting.
    val loadNextPage by rememberUpdatedState(onLoadNextPage)
    LaunchedEffect(state) { state.subscribeToPagingEvents(prefetchDistance) { loadNextPage() } }
    LazyVerticalGrid(
        GridCells.Fixed(2),
        modifier,
        state,
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceBetweenCards),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceBetweenCards),
    ) {
        // Game ids are the item keys, so they must be distinct within the list; a card keeps its
        // state with its game when the list changes.
        items(games, key = { it.id }) { game -> AggregatorGameCard(game.name, Modifier.testTag("$cardTagPrefix${game.id}")) { onClick(game) } }
    }
}
