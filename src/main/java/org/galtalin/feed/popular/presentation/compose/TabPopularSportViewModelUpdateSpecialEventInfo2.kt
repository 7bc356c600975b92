/*
 * Refreshes special events: fetches them once from the provider, dispatches an update event to the
 * UDF store, then stores the same data in view state as a success.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import popularevents.SpecialEventsUpdated
import popularstate.SuccessState

internal class TabPopularSportViewModelUpdateSpecialEventInfo2(
    private val viewModel: TabPopularSportViewModel
) {
    suspend fun invoke(scope: CoroutineScope) {
        val specialEventsInfo = viewModel.specialEventsProvider.getSpecialEvents()
        // The store and the view state receive the same fetched object.
        viewModel.udfStore.dispatch(SpecialEventsUpdated(specialEventsInfo))
        viewModel.stateHolder.b.update {
            it.copy(specialEventsViewState = SuccessState(specialEventsInfo))
        }
    }
}
