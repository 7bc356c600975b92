package org.galtalin.remoteconfig.domain.models

data class RemoteConfigModel(
    val settings: SettingsModel = SettingsModel(),
    val menuSettings: MenuSettingsModel = MenuSettingsModel(),
)

data class SettingsModel(val segmentControlStyle: String = "primary")

data class MenuSettingsModel(
    val menuStyle: MenuStyle = MenuStyle.LIST,
    val xGamesSettings: XGamesSettingsModel = XGamesSettingsModel(),
    val hiddenGameIds: Set<Long> = emptySet(),
    val trustWalletEnabled: Boolean = false,
    val xGamesAvailabilityCheck: Boolean = true,
    val authenticatorEnabled: Boolean = true,
    val tipsSections: Set<String> = setOf("MENU_TAB_AGGREGATOR"),
)

/** Which main-menu screen the menu tab shows. */
enum class MenuStyle { LIST, TABBED, TABBED_GRID, TITLED_GRID }

/** The x-games menu items: shown at all, and the ids of those allowed. */
data class XGamesSettingsModel(val isEnabled: Boolean = true, val allowedIds: Set<Long> = emptySet())
