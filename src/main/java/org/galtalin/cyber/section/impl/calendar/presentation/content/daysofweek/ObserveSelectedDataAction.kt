/*
 * Converts a start timestamp into a date model and launches a data-loading job that runs
 * ObserveDataAction for it. The new job replaces any earlier one stored in viewModel.dataJob.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import androidx.lifecycle.viewModelScope
import org.galtalin.ui_core.utils.launchSafe

import java.util.Calendar
import java.util.TimeZone

import calendarmodel.CyberCalendarDateModel
import org.galtalin.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel

internal class ObserveSelectedDataAction(
    private val startPeriod: Long,
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
    private val periods: List<CyberCalendarPeriodUiModel>,
    private val calendarPeriod: CyberCalendarPeriodUiModel,
) {
    public suspend operator fun invoke() {
        // Uses the default time zone, as GenerateGridStateAction does, so the fields read below
        // name the same local day on which the grid period starts.
        val c2: Calendar = Calendar.getInstance(TimeZone.getDefault())
        c2.timeInMillis = startPeriod
        val daySelectedModel = CyberCalendarDateModel(
            year = c2.get(Calendar.YEAR),
            month = c2.get(Calendar.MONTH),
            day = c2.get(Calendar.DAY_OF_MONTH),
            date = c2.get(Calendar.DAY_OF_MONTH),
            calendarType = viewModel.calendarParams.type,
            isToday = false
        )

        // Cancelling before reassigning stops the earlier event flow from publishing Content for
        // an old range.
        viewModel.dataJob?.cancel()
        viewModel.dataJob = viewModel.viewModelScope.launchSafe(
            onError = DaysOfWeekErrorHandler(viewModel, 2),
            dispatcher = viewModel.dispatchers.io
        ) {
            ObserveDataAction(
                viewModel = viewModel,
                currentDateModel = daySelectedModel,
                periods = periods,
                calendarPeriod = calendarPeriod
            )()
        }
    }
}
