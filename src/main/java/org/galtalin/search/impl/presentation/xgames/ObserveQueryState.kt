package org.galtalin.search.impl.presentation.xgames

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import org.galtalin.personal.impl.presentation.locationchoice.MappingFlow

class ObserveQueryState(
    private val scope: XGamesSearchViewModel
) {

    /**
     * Only a query held for 600 ms passes, and a mapped value equal to the previous one is
     * dropped.
     */
    suspend fun observeQueryState() {
        // Query changes are debounced before they reach the view model
        MappingFlow(scope.searchQueryUseCase.repository.dataSource.query.debounce(600L), 26)
            .distinctUntilChanged()
            .collect(ViewModelFlowCollector(scope, 1))
    }
}
