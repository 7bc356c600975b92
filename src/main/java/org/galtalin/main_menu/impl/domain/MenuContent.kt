package org.galtalin.main_menu.impl.domain

import menumodel.MenuItemType
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.remoteconfig.domain.models.RemoteConfigModel
import org.galtalin.remoteconfig.domain.models.XGamesSettingsModel

/** An entry that the app's menu can show: a section, or the x-game [gameId]. */
data class MenuContentItem(
    val type: MenuItemType,
    val section: MenuSectionType,
    val gameId: Long? = null,
    val requiresAuth: Boolean = false,
) {
    fun isVisible(remoteConfig: RemoteConfigModel, hideBetting: Boolean, isUserAuthorized: Boolean, isCountryBlocked: Boolean): Boolean =
        (!requiresAuth || isUserAuthorized) && !hideBetting && !isCountryBlocked && gameId !in remoteConfig.menuSettings.hiddenGameIds

    fun isAllowed(settings: XGamesSettingsModel, availability: Boolean): Boolean =
        availability && (settings.allowedIds.isEmpty() || gameId in settings.allowedIds)
}

/** The menu's entries: the sections of the modules in the build, the x-games and the x-games shown on their own. */
class MenuContent(
    val sections: List<MenuContentItem>,
    val xGames: List<MenuContentItem>,
    val singleXGames: List<MenuContentItem>,
)
