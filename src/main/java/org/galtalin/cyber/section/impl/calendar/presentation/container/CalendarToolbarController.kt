/*
 * Holds the toolbar logic for the calendar screen. The controller keeps the segment state and
 * hands each click to a one-off delegate object built around itself, while CalendarToolbarDelegate
 * runs the title action in a coroutine scope.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.container

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.cyber.section.impl.calendar.presentation.container.delegates.toolbar.NavigationBarBackClicked
import org.galtalin.cyber.section.impl.calendar.presentation.container.delegates.toolbar.NavigationBarTitleClicked
import org.galtalin.cyber.section.impl.calendar.presentation.container.delegates.toolbar.SegmentedControlCurrentPageIndex
import org.galtalin.cyber.section.impl.calendar.presentation.container.delegates.toolbar.SegmentedControlOnSegmentSelected
import resources.R
import segmented.SegmentedToolbarState

fun interface RouterHolder {
    fun router(): Router
}

class CalendarToolbarDelegate(val routerHolder: RouterHolder, private val scope: CoroutineScope, private val onTitle: suspend () -> Unit) {
    fun onTitleClicked() {
        // The title action runs in the given scope and is cancelled with it.
        scope.launch { onTitle() }
    }
}

class CalendarToolbarController(val toolbarDelegate: CalendarToolbarDelegate) {
    /**
     * The segment order must match CyberCalendarType's entries, because CyberCalendarFragment maps
     * the page index straight onto them: 0 is the week and 1 is three days.
     */
    val toolbarState = MutableStateFlow(SegmentedToolbarState(listOf(R.string.cyber_calendar_week, R.string.cyber_calendar_three_days)))

    fun onBackClicked() = NavigationBarBackClicked(this)()

    fun onTitleClicked() = NavigationBarTitleClicked(this)()

    fun onSegmentSelected(index: Int) = SegmentedControlOnSegmentSelected(this)(index)

    fun currentPageIndex(state: SegmentedToolbarState = toolbarState.value): Int = SegmentedControlCurrentPageIndex(state).get() as Int
}
