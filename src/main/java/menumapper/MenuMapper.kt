/*
 * Turns menu content items into x-game menu items by matching each item's game id against the game
 * types of the catalogue.
 */
package menumapper

import menumodel.MenuItemModel
import menumodel.MenuItemType
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.domain.MenuContentItem
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameConfig
import org.galtalin.onexuser.domain.entity.onexgame.configs.id

/** The x-game entries whose game the catalogue [oneXGames] holds, named as there, in [gamesSection]. */
fun Sequence<MenuContentItem>.toMenuItems(oneXGames: List<OneXGameConfig>, gamesSection: MenuSectionType): List<MenuItemModel> =
    mapNotNull { item ->
        val config = oneXGames.firstOrNull { it.gameType.id == item.gameId } ?: return@mapNotNull null
        // Items with no matching game are dropped; when the catalogue holds duplicates, the first
        // match's name is used.
        MenuItemModel(MenuItemType.X_GAME, gamesSection, config.gameName, item.gameId)
    }.toList()
