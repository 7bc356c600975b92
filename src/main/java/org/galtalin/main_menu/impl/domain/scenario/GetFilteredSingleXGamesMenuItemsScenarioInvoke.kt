/*
 * Builds the single X games menu entries: nothing is returned unless the remote X games settings
 * are enabled and the remote flag is off. Otherwise the resource-provided single X games are
 * filtered by visibility and permission, then mapped against the given game configs.
 */
package org.galtalin.main_menu.impl.domain.scenario

import menumapper.toMenuItems
import menumodel.MenuItemModel
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameConfig

internal suspend fun GetFilteredSingleXGamesMenuItemsScenario.filterItems(
    oneXGamesItems: List<OneXGameConfig>,
): List<MenuItemModel> {

    // checkAvailability runs only when the feature toggle is on; otherwise availability is false.
    val availability = if (!featureToggle.isEnabled()) false else checkAvailability()
    val remoteConfig = getRemoteConfigUseCase()

    val singleXGamesFromRemoteConfig = remoteConfig.menuSettings.xGamesSettings
    val isTrustWalletEnabled = isRemoteFlagEnabled()
    // For example, enabled settings with the flag on still give an empty list.
    if (!(singleXGamesFromRemoteConfig.isEnabled && !isTrustWalletEnabled)) return emptyList()

    val singleXContentFromResources = menuContentProvider().singleXGames.asSequence()
    val isUserAuthorized = authenticatorUseCase().isUserAuthorized

    val dynamicItems = singleXContentFromResources
        .filter { it.isVisible(remoteConfig, false, isUserAuthorized, false) }
        .filter { it.isAllowed(singleXGamesFromRemoteConfig, availability) }

    return dynamicItems.toMenuItems(oneXGamesItems, gamesSectionUseCase())
}
