package org.galtalin.cyber.section.impl.calendar.presentation.container.delegates.toolbar

import org.galtalin.cyber.section.impl.calendar.presentation.container.CalendarToolbarController

/**
 * Toolbar title-click callback that takes no arguments and hands all work to the toolbar delegate.
 */
internal class NavigationBarTitleClicked(private val receiver: CalendarToolbarController) : () -> Unit {
    override fun invoke() {
        val innerReceiver = receiver.toolbarDelegate
        // Launches the title-click coroutine in the delegate's view model scope.
        innerReceiver.onTitleClicked()
    }
}
