/*
 * Builds the X games menu entries in two steps: a gate returns nothing unless the remote X games
 * settings are enabled and the remote flag is off. Otherwise the resource-provided X games are
 * filtered and then mapped against the given game configs.
 */
package org.galtalin.main_menu.impl.domain.scenario

import menumapper.toMenuItems
import menumodel.MenuItemModel
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameConfig

internal suspend fun GetFilteredXGamesMenuItemsScenario.filterItems(
    oneXGamesItems: List<OneXGameConfig>,
): List<MenuItemModel> {

    // With the feature toggle off, checkAvailability is skipped and availability is false.
    val availability = if (!featureToggle.isEnabled()) false else checkAvailability()
    val remoteConfig = getRemoteConfigUseCase()

    val xGamesFromRemoteConfig = remoteConfig.menuSettings.xGamesSettings
    val isTrustWalletEnabled = isRemoteFlagEnabled()
    if (!(xGamesFromRemoteConfig.isEnabled && !isTrustWalletEnabled)) return emptyList()

    val xContentFromResources = menuContentProvider().xGames.asSequence()
    val isUserAuthorized = authenticatorUseCase().isUserAuthorized

    // The sequence filters chain per item, so isAllowed is evaluated only for items that passed
    // isVisible.
    val dynamicItems = xContentFromResources
        .filter { it.isVisible(remoteConfig, false, isUserAuthorized, false) }
        .filter { it.isAllowed(xGamesFromRemoteConfig, availability) }

    return dynamicItems.toMenuItems(oneXGamesItems, gamesSectionUseCase())
}
