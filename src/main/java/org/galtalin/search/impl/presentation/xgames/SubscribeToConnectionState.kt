/*
 * Forwards every connection-state emission, unfiltered, to the view model's collector until the
 * flow completes.
 */
package org.galtalin.search.impl.presentation.xgames

class SubscribeToConnectionState(
    private val scope: XGamesSearchViewModel
) {

    suspend fun subscribeToConnectionState() {
        scope.connectionObserver.observeConnectionState()
            .collect(ViewModelFlowCollector(scope, 2))
    }
}
