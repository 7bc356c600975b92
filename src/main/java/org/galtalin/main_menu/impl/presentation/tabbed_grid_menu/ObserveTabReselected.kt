/*
 * Handles a reselected menu tab by posting TabReselectedAction to the view model's uiActions.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_grid_menu

import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes

internal suspend fun TabbedGridCardItemsViewModel.observeTabReselected(menu: NavBarScreenTypes.Menu) {
    uiActions.post(TabReselectedAction)
}
