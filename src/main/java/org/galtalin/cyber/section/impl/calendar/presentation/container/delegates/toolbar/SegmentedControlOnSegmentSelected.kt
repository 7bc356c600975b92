/*
 * Records the selected segment index in the toolbar state with a compare-and-set retry loop.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.container.delegates.toolbar

import org.galtalin.cyber.section.impl.calendar.presentation.container.CalendarToolbarController

internal class SegmentedControlOnSegmentSelected(private val receiver: CalendarToolbarController) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val toolbarState = receiver.toolbarState
        while (true) {
            val value = toolbarState.value
            // Retries when the state changed between the read and the swap, so fields that others
            // updated concurrently are kept.
            if (toolbarState.compareAndSet(value, value.copy(currentPageIndex = index))) return
        }
    }
}
