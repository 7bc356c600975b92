package org.galtalin.core.navigation.nav_bar

/** The tabs of the main screen's bottom bar; [tag] tells them apart, [analyticsTag] is logged. */
sealed class NavBarScreenTypes(val tag: String, val analyticsTag: String) {
    data object Popular : NavBarScreenTypes("popular", "top")

    data object Sports : NavBarScreenTypes("sports", "sports")

    data object Casino : NavBarScreenTypes("casino", "casino")

    data object History : NavBarScreenTypes("history", "bet_history")

    data object Menu : NavBarScreenTypes("menu", "menu")
}
