/*
 * Turns a failure into an ErrorMessageEvent tagged with source, replacing the page's current data
 * state.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

internal class DaysOfWeekErrorHandler(
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
    private val source: Int,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.dataState.value = ErrorMessageEvent(source, error)
    }
}
