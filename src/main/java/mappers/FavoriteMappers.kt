/*
 * Maps favourites data: a result game response to a ResultGame, and a group header to favourite
 * categories.
 */
package mappers

import org.galtalin.analytics.domain.models.AnalyticsFavouriteCategory
import org.galtalin.fatmananalytics.api.domain.models.favourite.FavouriteCategory
import org.galtalin.favorites.impl.data.FavoriteResultGameResponse
import org.galtalin.favorites.impl.presentation.adapters.models.FavoriteGroupHeaderUiItem
import org.galtalin.results.impl.data.ResultGame

/**
 * gameId fills two of the ResultGame positions, and the fourth and fifth are fixed at 0 and false.
 */
fun FavoriteResultGameResponse.toResultGame() = ResultGame(gameId, sportId, gameId, 0, false, title, score)

/**
 * The category is looked up by name, so valueOf throws if FavouriteCategory has no constant with
 * the same name.
 */
fun FavoriteGroupHeaderUiItem.toFavouriteCategory() = FavouriteCategory.valueOf(toAnalyticsFavouriteCategory().name)

fun FavoriteGroupHeaderUiItem.toAnalyticsFavouriteCategory() = when (this) {
    is FavoriteGroupHeaderUiItem.Live, is FavoriteGroupHeaderUiItem.LiveCategory -> AnalyticsFavouriteCategory.LIVE
    is FavoriteGroupHeaderUiItem.Line, is FavoriteGroupHeaderUiItem.LineCategory -> AnalyticsFavouriteCategory.LINE
    FavoriteGroupHeaderUiItem.Results -> AnalyticsFavouriteCategory.RESULTS
}
