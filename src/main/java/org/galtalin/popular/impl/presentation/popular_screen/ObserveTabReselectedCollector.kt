/*
 * Sends one TabReselected event on tabReselectedEvents each time the Popular tab is reselected.
 */
package org.galtalin.popular.impl.presentation.popular_screen

import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import popularevents.TabReselected

internal suspend fun PopularViewModel.onTabReselected(it: NavBarScreenTypes.Popular) {
    tabReselectedEvents.sendEvent(TabReselected)
}
