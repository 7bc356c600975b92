package org.galtalin.client1.features.main

import kotlinx.coroutines.flow.MutableSharedFlow
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes

/** Holds the selected bottom-bar tab; the main screen shows it and pops a tab to its root. */
class NavBarRouter {
    class StateHolder {
        val flow = MutableSharedFlow<NavBarScreenTypes>(replay = 1, extraBufferCapacity = 8)
    }

    val stateHolder = StateHolder()
    val rootRequests = MutableSharedFlow<NavBarScreenTypes>(extraBufferCapacity = 8)
    private var current: NavBarScreenTypes = NavBarScreenTypes.Popular

    fun currentScreenType(): NavBarScreenTypes = current

    fun select(type: NavBarScreenTypes) {
        current = type
        stateHolder.flow.tryEmit(type)
    }

    fun navigate(type: NavBarScreenTypes) {
        rootRequests.tryEmit(type)
    }
}
