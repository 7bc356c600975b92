/*
 * Handles a day click by stopping the current event-data job and passing the clicked timestamp to
 * the selected-date use case.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import calendarmodel.CyberCalendarSelectedDateModel

internal class ShowDayClickedAction(
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
    private val timestamp: Long,
) {
    public suspend operator fun invoke() {
        viewModel.dataJob?.cancel()
        viewModel.setSelectedDateUseCase(CyberCalendarSelectedDateModel(timestamp))
    }
}
