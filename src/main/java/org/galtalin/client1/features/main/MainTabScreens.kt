/*
 * Maps each bottom-bar tab type to its screen and title string, and fixes which tabs exist and
 * their left-to-right order.
 */
package org.galtalin.client1.features.main

import navigation.Screen
import org.galtalin.aggregator.impl.core.presentation.CasinoScreen
import org.galtalin.coupon.impl.presentation.CouponScreen
import org.galtalin.feed.linelive.presentation.feeds.screen.FeedsScreen
import org.galtalin.main_menu.impl.presentation.common.MenuScreen
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import org.galtalin.popular.impl.presentation.popular_screen.PopularScreen
import resources.R

/** The screen and title of each bottom-bar tab; a section replaces its placeholder in one line. */
object MainTabScreens {
    /**
     * MainFragment adds one button per entry in this order.
     */
    val tabs = listOf(
        NavBarScreenTypes.Popular,
        NavBarScreenTypes.Sports,
        NavBarScreenTypes.Casino,
        NavBarScreenTypes.History,
        NavBarScreenTypes.Menu,
    )

    fun screen(type: NavBarScreenTypes): Screen = when (type) {
        NavBarScreenTypes.Popular -> PopularScreen
        // Sports builds a new screen per call; the other tabs return the same objects.
        NavBarScreenTypes.Sports -> FeedsScreen()
        NavBarScreenTypes.Casino -> CasinoScreen
        NavBarScreenTypes.History -> CouponScreen
        NavBarScreenTypes.Menu -> MenuScreen
    }

    /**
     * Returns a string resource id, which callers resolve with getString.
     */
    fun title(type: NavBarScreenTypes): Int = when (type) {
        NavBarScreenTypes.Popular -> R.string.nav_bar_popular
        NavBarScreenTypes.Sports -> R.string.nav_bar_sports
        NavBarScreenTypes.Casino -> R.string.nav_bar_casino
        NavBarScreenTypes.History -> R.string.nav_bar_history
        NavBarScreenTypes.Menu -> R.string.nav_bar_menu
    }
}
