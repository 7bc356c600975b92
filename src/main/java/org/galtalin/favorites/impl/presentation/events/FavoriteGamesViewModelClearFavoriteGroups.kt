/*
 * Clears the selected favourite groups. It shows progress, maps the headers to game types, runs
 * the group clear use case, and then reports the selection to two analytics trackers. As a plain
 * suspend call, any failure reaches its caller and skips the analytics.
 */
package org.galtalin.favorites.impl.presentation.events

import clearmode.LocalClearMode
import clearmode.SyncedClearMode
import mappers.toAnalyticsFavouriteCategory
import mappers.toFavouriteCategory
import org.galtalin.analytics.domain.models.AnalyticsFavouriteTab
import org.galtalin.fatmananalytics.api.domain.models.favourite.FavouriteTab
import org.galtalin.favorites.core.domain.model.sync.GameType
import org.galtalin.favorites.impl.presentation.adapters.models.FavoriteGroupHeaderUiItem

internal suspend fun FavoriteGamesViewModel.clearFavoriteGroups(selectedItems: List<FavoriteGroupHeaderUiItem>) {
    toggleState.tryEmit(DomainResultState.Progress)

    // Live and LiveCategory both give LIVE and duplicates are kept, so picking both sends [LIVE,
    // LIVE]. Other header types are dropped, and the result follows enum order, not tap order.
    val selectedGameTypes = selectedItems.mapNotNull { item ->
        when (item) {
            is FavoriteGroupHeaderUiItem.Live -> GameType.LIVE
            is FavoriteGroupHeaderUiItem.LiveCategory -> GameType.LIVE
            is FavoriteGroupHeaderUiItem.Line -> GameType.LINE
            is FavoriteGroupHeaderUiItem.LineCategory -> GameType.LINE
            is FavoriteGroupHeaderUiItem.Results -> GameType.COMPLETE
            else -> null
        }
    }.sortedBy { it.ordinal }

    clearFavoriteGroupsUseCase.invoke(
        selectedGameTypes,
        if (config().isAuthorized) SyncedClearMode(isSyncEnabled) else LocalClearMode
    )

    // Categories come from every selected item, including ones dropped from the game-type list.
    favouriteAnalytics.trackFavouritesCleared(
        screenName = FavoriteGamesFragment.SCREEN_ID,
        tab = FavouriteTab.EVENTS,
        categories = selectedItems.map { it.toFavouriteCategory() }
    )

    analyticsScope.logFavouritesCleared(
        tab = AnalyticsFavouriteTab.EVENTS,
        categories = selectedItems.map { it.toAnalyticsFavouriteCategory() }
    )
}
