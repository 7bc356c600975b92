/*
 * Publishes TabReselectedEvent to the view model's tabReselectedEvents when a reselection of the
 * menu tab is handled.
 */
package org.galtalin.main_menu.impl.presentation.list.line

import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes

internal suspend fun ListLineItemsViewModel.handleTabReselected(menu: NavBarScreenTypes.Menu) {
    tabReselectedEvents.publish(TabReselectedEvent)
}
