/*
 * Turns a back tap on the calendar toolbar into router calls. It fetches the router through the
 * controller's toolbar delegate, adds a back entry to that router's event queue, and then
 * dispatches the queue's entries.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.container.delegates.toolbar

import org.galtalin.cyber.section.impl.calendar.presentation.container.CalendarToolbarController
import actions.ActionEntry
import eventqueue.EventQueueUtils
import navigation.BackNavigationCommand
import navigation.BackNavigationTarget

internal class NavigationBarBackClicked(private val receiver: CalendarToolbarController) : () -> Unit {
    override fun invoke() {
        // The router is read again on every tap rather than cached in this handler.
        val router = receiver.toolbarDelegate.routerHolder.router()
        val actions = EventQueueUtils.queueOf(router)
        val name2 = BackNavigationCommand
        actions.add(ActionEntry(BackNavigationTarget, name2))
        // Every queued entry, the back action included, goes to the router.
        val iterator = actions.iterator()
        while (iterator.hasNext()) {
            val act = iterator.next()
            router.dispatch(act.target, act.command)
        }
    }
}
