/*
 * Writes each collected search query into the view model's state flow, retrying compare-and-set
 * until no other update lands between the read and the write.
 */
package org.galtalin.feed.linelive.presentation.feeds.child.champs.items

import kotlinx.coroutines.flow.MutableStateFlow
import x63.CheckGeoItem

internal class SearchQueryCollector(
    private val viewModel: FeedsChampsItemsViewModel
) : suspend (String) -> Unit {

    override suspend fun invoke(query: String) {
        val defaultQuery = FeedsChampsItemsViewModel.DEFAULT_QUERY
        // Read once before the loop, so every retry uses this same value.
        val previousValue = (viewModel.currentState() as CheckGeoItem).checkGeoSelectedChampId
        @Suppress("UNCHECKED_CAST")
        val stateFlow = viewModel.stateHolder.b as MutableStateFlow<CheckGeoItem>
        // Retry until the new state is applied atomically
        while (true) {
            val current = stateFlow.value
            // Example: a non-empty selected id with an empty query gives true, while any non-empty
            // query gives false.
            val clearSelection = previousValue.isNotEmpty() && query.isEmpty()
            if (stateFlow.compareAndSet(current, current.copy(query = query, clearSelection = clearSelection))) {
                break
            }
        }
    }
}
