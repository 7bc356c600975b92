/*
 * Handles a successful line-items load. The event card delegate gets the previously shown items
 * followed by the new batch, while the view state keeps only the new batch.
 */
package org.galtalin.feed.popular.presentation.compose

import eventcards.EventCardItems
import events.LineItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.betting.event_card.presentation.delegates.compose.EventCardDelegate
import popularsport.SuccessState
import popularsport.TabPopularSportViewState

internal suspend fun TabPopularSportViewModel.loadLineItemsSuccess(
    items: List<LineItem>
) {
    // Example: a prior success of [A, B] and a new batch of [C] give the delegate [A, B, C]. A
    // non-success prior state counts as empty.
    val oldItems = (currentState().lineItems as? SuccessState)?.items.orEmpty()
    (eventCardDelegateProvider.get() as EventCardDelegate).updateItems(
        EventCardItems(
            list = oldItems + items
        )
    )
    (udfStateHolder.b as MutableStateFlow<TabPopularSportViewState>).update {
        it.copy(
            lineItems = SuccessState(items = items)
        )
    }
}
