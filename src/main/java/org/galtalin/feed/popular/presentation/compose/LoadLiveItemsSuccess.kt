/*
 * Handles a successful live-items load. Unlike the line-items path, new items go before the
 * earlier ones in the delegate's list, and the state stores only the new batch.
 */
package org.galtalin.feed.popular.presentation.compose

import eventcards.EventCardItems
import events.LineItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.betting.event_card.presentation.delegates.compose.EventCardDelegate
import popularsport.SuccessState
import popularsport.TabPopularSportViewState

internal suspend fun TabPopularSportViewModel.loadLiveItemsSuccess(
    items: List<LineItem>
) {
    // Example: a prior success of [A, B] and a new batch of [C] give the delegate [C, A, B]. Any
    // non-success prior state adds nothing.
    val oldItems = (currentState().liveItems as? SuccessState)?.items.orEmpty()
    (eventCardDelegateProvider.get() as EventCardDelegate).updateItems(
        EventCardItems(
            list = items + oldItems
        )
    )
    (udfStateHolder.b as MutableStateFlow<TabPopularSportViewState>).update {
        it.copy(
            liveItems = SuccessState(items = items)
        )
    }
}
