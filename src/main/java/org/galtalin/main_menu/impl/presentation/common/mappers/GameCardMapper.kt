package org.galtalin.main_menu.impl.presentation.common.mappers

import menumodel.MenuItemModel
import menumodel.MenuItemType
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.data.RecentGamesRepository
import org.galtalin.onexuser.domain.entity.onexgame.GpResult

/** A card of the grid menu: an entry, and for a game its image and state. */
data class MenuCardItem(
    val item: MenuItemModel,
    val imageUrl: String? = null,
    val recent: Boolean = false,
    val underMaintenance: Boolean = false,
    val sport: Boolean = false,
)

/** Where the games' images are served. */
class GameUrls(val imageBaseUrl: String)

/** Builds a game's image address in the user's language. */
class IconsHelper {
    fun iconUrl(gameUrls: GameUrls, lang: String, game: GpResult): String = "${gameUrls.imageBaseUrl}/$lang/${game.imageUrl}"
}

fun createGameCardItem(
    game: GpResult,
    iconsHelper: IconsHelper,
    lastAction: RecentGamesRepository,
    lang: String,
    section: MenuSectionType,
    withTitle: Boolean,
    sports: List<Long>,
    gameUrls: GameUrls,
): MenuCardItem = MenuCardItem(
    item = MenuItemModel(MenuItemType.X_GAME, section, if (withTitle) game.gameName else "", game.id),
    imageUrl = iconsHelper.iconUrl(gameUrls, lang, game),
    recent = lastAction.isRecent(game.id),
    underMaintenance = game.underMaintenance,
    sport = game.id in sports,
)
