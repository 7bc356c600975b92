package db2

import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage

/** The cyber home's toolbar: its tabs, one a pager page, and the selected one. */
data class ClientConfigItem(val tabs: List<Tab>, val selectedTab: Tab?)

data class Tab(val page: CyberGamesPage)

sealed class ToolbarAction(val tab: Tab)

class TabSelected(tab: Tab) : ToolbarAction(tab)

class TabClickAction(tab: Tab) : ToolbarAction(tab)
