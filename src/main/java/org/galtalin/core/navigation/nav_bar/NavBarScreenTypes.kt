package org.galtalin.core.navigation.nav_bar

/** The tabs of the main screen's bottom navigation bar. */
sealed class NavBarScreenTypes(val tag: String, val analyticsTag: String) {
    data object Popular : NavBarScreenTypes("popular", "top")
    data object Sports : NavBarScreenTypes("sports", "sport")
    data object Casino : NavBarScreenTypes("casino", "casino")
    data object History : NavBarScreenTypes("history", "history")
    data object Menu : NavBarScreenTypes("menu", "menu")

    companion object {
        val all: List<NavBarScreenTypes> get() = listOf(Popular, Sports, Casino, History, Menu)
    }
}
