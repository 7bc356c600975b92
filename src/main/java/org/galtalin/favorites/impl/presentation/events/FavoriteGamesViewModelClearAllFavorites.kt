/*
 * Clears every favourite event on the events tab. It shows progress, records the cleared-all event
 * in two analytics trackers, and then runs the clear use case. Failures go to
 * handleFavoriteClickError.
 */
package org.galtalin.favorites.impl.presentation.events

import clearmode.LocalClearMode
import clearmode.SyncedClearMode
import org.galtalin.analytics.domain.models.AnalyticsFavouriteCategory
import org.galtalin.analytics.domain.models.AnalyticsFavouriteTab
import org.galtalin.fatmananalytics.api.domain.models.favourite.FavouriteCategory
import org.galtalin.fatmananalytics.api.domain.models.favourite.FavouriteTab

internal fun FavoriteGamesViewModel.clearAllFavorites() {
    launchUI({
        toggleState.tryEmit(DomainResultState.Progress)
        // Both analytics calls run before the use case, so the clear is recorded even if clearing
        // then fails.
        analyticsScope.logFavouritesCleared(
            AnalyticsFavouriteTab.EVENTS,
            listOf(AnalyticsFavouriteCategory.ALL)
        )
        favouriteAnalytics.trackFavouritesCleared(
            FavoriteGamesFragment.SCREEN_ID,
            FavouriteTab.EVENTS,
            listOf(FavouriteCategory.ALL)
        )
        clearAllFavoritesUseCase(
            if (config().isAuthorized) SyncedClearMode(isSyncEnabled) else LocalClearMode
        )
    }, {
        handleFavoriteClickError(it)
    })
}
