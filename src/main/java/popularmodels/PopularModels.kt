/*
 * Plain value types for banners and game categories: a category holds its games, and the content
 * pairs the categories with favorites, each favorite wrapping one game.
 */
package popularmodels

import bannermappers.BannerUi
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

data class BannersData(val list: List<BannerUi>)

data class CategoryGame(val gameId: OneXGamesTypeCommon, val name: String, val openGame: Boolean, val demoAvailable: Boolean)

data class CategoryWithGames(val type: Long, val name: String, val games: List<CategoryGame>)

data class FavoriteGame(val game: CategoryGame)

data class PopularGamesContent(val games: List<CategoryWithGames>, val favoritesGames: List<FavoriteGame>)
