/*
 * Reacts to a connection change only while both news and sliders are empty, and does nothing once
 * either holds data. Offline, it clears loading and shows the empty-state config. Online, it sets
 * loading and launches a banner load on the IO dispatcher, unless an earlier load is still active.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog_type.alt

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.launchJob

internal suspend fun NewsCatalogCategoryViewModel.observeConnection(isConnected: Boolean) {
    when {
        !isConnected && currentState().news.isEmpty() && currentState().sliders.isEmpty() -> {
            contentStateHolder.b.update {
                it.copy(
                    isLoading = false,
                    emptyStateConfig = getEmptyStateConfig(),
                )
            }
        }
        currentState().news.isEmpty() && currentState().sliders.isEmpty() -> {
            // True when no load has been started or the last one has finished, so repeated
            // connection events do not start overlapping loads.
            val ignoreFirstUpdating = loadBannersJob == null || loadBannersJob?.isActive == false
            if (ignoreFirstUpdating) {
                contentStateHolder.b.update {
                    it.copy(
                        isLoading = true,
                    )
                }

                // The job reads the connection flow again when it runs, rather than the
                // isConnected argument, and passes failures to handleError.
                loadBannersJob = viewModelScope.launchJob(
                    key = NewsCatalogCategoryViewModel::class.java.name + ".loadBanners",
                    dispatcher = coroutineDispatchers.io,
                    onError = ::handleError,
                    block = {
                        if (connectionConnectedFlow.value) {
                            updateNewsBanners()
                        } else {
                            updateNewsBannersOffline()
                        }
                    },
                )
            }
        }
    }
}
