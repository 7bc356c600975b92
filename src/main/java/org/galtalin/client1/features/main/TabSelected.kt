/*
 * Handles a nav-bar tab tap: a different tab logs analytics and is selected, the same tab with a
 * back stack navigates to it, and otherwise the current type is emitted again.
 */
package org.galtalin.client1.features.main

import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes

internal suspend fun MainViewModel.tabSelected(
        navBarScreenType: NavBarScreenTypes,
        screenName: String,
        backStackEntryCount: Int
    ) {
        val curNavBarScreenType = navBarRouter.currentScreenType()
        // Tabs are compared by tag, so a tap on the current tab's tag counts as a re-tap.
        if (navBarScreenType.tag != curNavBarScreenType.tag) {
            analyticsAction.logEvent(
                event = "footer_sport_menu_call",
                key = "option",
                value = navBarScreenType.analyticsTag
            )
            analyticsLogger.log(
                screenName = screenName,
                event = 3006L,
                param = navBarScreenType.analyticsTag
            )
            navBarRouter.select(navBarScreenType)
        } else if (backStackEntryCount > 0) {
            navBarRouter.navigate(curNavBarScreenType)
        } else {
            // With an empty back stack, the current type is re-emitted through the state holder's
            // flow so its collectors see the re-tap.
            navBarRouter.stateHolder.flow.emit(navBarRouter.currentScreenType())
        }
    }
