/*
 * Refreshes favorites state after checking authorization and marks the view model as initialized.
 * For an authorized user it posts an empty favorites list. It then keeps at most one live
 * favorite-games collector and one viewed-games collector, both in viewModelScope on the default
 * dispatcher, with errors routed to handleConnectionError. Otherwise it loads favorites once.
 */
package org.galtalin.aggregator.impl.favorite.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import org.galtalin.ui_core.utils.launchFlowIn
import org.galtalin.ui_core.utils.launchWithErrorHandler

internal suspend fun AggregatorFavoritesSharedViewModel.update(
    isForce: Boolean
) {
    val isAuthorized = authChecker.isAuthorized()
    isInitialized = true
    if (isAuthorized) {
        favoritesState.postValue(listOf())
        // A job is started only when it is absent or no longer active, so repeated calls do not
        // stack duplicate collectors. Each source emission reloads favorites with the isForce of
        // the call that launched the job.
        if (favoriteGamesJob?.isActive != true) {
            favoriteGamesJob = favoriteGamesSource.flow()
                .onEach { loadFavorites(isAuthorized, isForce) }
                .launchFlowIn(
                    viewModelScope + dispatchers.default,
                    handler = { error -> handleConnectionError(error) }
                )
        }
        if (viewedGamesJob?.isActive != true) {
            viewedGamesJob = launchWithErrorHandler(
                scope = viewModelScope,
                handler = ::handleConnectionError,
                workingDispatcher = dispatchers.default
            ) {
                observeViewedGames(isAuthorized, isForce).collect()
            }
        }
    } else {
        loadFavorites(isAuthorized, isForce)
    }
}
