/*
 * Starts the view model's connection watcher and keeps the stored connectionJob if it is still
 * active. Connection values go to FavoritesCategoryViewModelSubscribeConnectionState1 and upstream
 * errors go to FavoritesCategoryViewModelSubscribeConnectionState2.
 */
package org.galtalin.favorites.impl.presentation.category

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FavoritesCategoryViewModelGetFavoriteContentUiState1(
    private val viewModel: FavoritesCategoryViewModel
) : suspend (FlowCollector<*>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<*>): Unit = with(viewModel) {
        val job = connectionJob
        // A null or finished job is replaced, so repeated calls do not start a second watcher
        // beside a live one.
        if (job == null || !job.isActive) {
            // The scope reuses viewModelScope's context, job included, so the watcher ends with
            // the view model but runs on the io dispatcher.
            connectionJob =
                internetConnectionProvider.observeConnection()
                    .onEach(FavoritesCategoryViewModelSubscribeConnectionState1(this))
                    .catch(FavoritesCategoryViewModelSubscribeConnectionState2(this))
                    .launchIn(CoroutineScope(viewModelScope.coroutineContext + dispatchers.io))
        }
    }

}
