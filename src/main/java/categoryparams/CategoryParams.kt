/*
 * Maps favourites screen params to a category type.
 */
package categoryparams

import org.galtalin.favorites.impl.domain.models.FavoriteCategoryType
import org.galtalin.favorites.impl.presentation.category.FavoritesCategoryScreenParams

/**
 * teams true gives TEAM; false gives CHAMPIONSHIP.
 */
fun FavoritesCategoryScreenParams.toFavoriteCategoryType() = if (teams) FavoriteCategoryType.TEAM else FavoriteCategoryType.CHAMPIONSHIP
