/*
 * Streams the search query to the view model's collector once 600 ms pass with no new value.
 * Values are trimmed, so "cat " arriving after "cat" is dropped as a duplicate.
 */
package org.galtalin.search.impl.presentation.xgames

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ObserveQueryState(
    private val scope: XGamesSearchViewModel
) {

    suspend fun observeQueryState() {
        // Query changes are debounced before they reach the view model
        scope.searchQueryUseCase.repository.dataSource.query.debounce(600L).map { it.trim() }
            .distinctUntilChanged()
            .collect(ViewModelFlowCollector(scope, 1))
    }
}
