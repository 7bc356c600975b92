/*
 * Turns one current-date emission into header state for the days-of-week screen. While data is
 * still loading or has failed, it also starts loading event data for the chosen range. It shares
 * lastDateModel, headerState, dataState and selectedDataJob with the view model, so repeated dates
 * are dropped and a new date replaces the stored selected-data job.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.galtalin.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweekview.CyberCalendarDayOfWeekViewType

import androidx.lifecycle.viewModelScope
import calendarmodel.CyberCalendarDateModel
import daysofweekmodel.CyberCalendarDayOfWeekUiModel
import org.galtalin.ui_core.utils.launchSafe
import org.galtalin.cyber.section.impl.calendar.presentation.content.month.CyberCalendarDaysHeaderUiModel
import periodutils.CyberCalendarPeriodUtils

internal class GenerateGridStateCollector(
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
    private val generatedWeekPeriod: List<CyberCalendarPeriodUiModel>,
) {
    public suspend operator fun invoke(dateModel: CyberCalendarDateModel) {
        // Repeated dates are ignored. ObserveConnectionCollector resets lastDateModel to null, so
        // after a reconnect the next date is handled even if it is unchanged.
        if (viewModel.lastDateModel == dateModel) return
        viewModel.lastDateModel = dateModel
        val targetDate: Calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        // Only year, month and day are set, so the hour, minute and second keep the current clock
        // time.
        targetDate.set(dateModel.year, dateModel.month, dateModel.day)
        val period: CyberCalendarPeriodUiModel = CyberCalendarPeriodUtils.periodFromTimestamp(targetDate.timeInMillis)

        // True when the date's period lies outside the span from the first generated day's start
        // to the last day's end, as judged by isPeriodOutOfRange.
        val isTargetPeriodOutOfView: Boolean = CyberCalendarPeriodUtils.isPeriodOutOfRange(
            period.start,
            period.end,
            generatedWeekPeriod.first().start,
            generatedWeekPeriod.last().end
        )

        viewModel.headerState.value = CyberCalendarDaysHeaderUiModel(
            days = CyberCalendarDayOfWeekUiModel(
                weeksPeriod = generatedWeekPeriod,
                selectedPeriod = if (isTargetPeriodOutOfView.not()) {
                    CyberCalendarPeriodUiModel(
                        start = generatedWeekPeriod.first().start,
                        end = generatedWeekPeriod.last().end
                    )
                } else {
                    period
                },
                viewType = CyberCalendarDayOfWeekViewType.TITLE_DAYS
            ),
            numbers = listOf(
                CyberCalendarDayOfWeekUiModel(
                    weeksPeriod = generatedWeekPeriod,
                    selectedPeriod = period,
                    viewType = CyberCalendarDayOfWeekViewType.NUMBER_DAYS
                )
            )
        )

        // Data loading starts only from Loading or an error state. When dataState holds anything
        // else, a date change only refreshes the header.
        if (viewModel.dataState.value == Loading || viewModel.dataState.value is ErrorMessageEvent) {
            // Follows the same rule as the title selection: the grid start when the date is in
            // view, otherwise the date's own period start.
            val p = if (isTargetPeriodOutOfView.not()) generatedWeekPeriod.first().start else period.start
            // Cancelling first stops the older job from writing state for a previous date after
            // the new one starts.
            viewModel.selectedDataJob?.cancel()
            viewModel.selectedDataJob = viewModel.viewModelScope.launchSafe(
                onError = DaysOfWeekErrorHandler(viewModel, 0),
                dispatcher = viewModel.dispatchers.io
            ) {
                ObserveSelectedDataAction(
                    startPeriod = p,
                    viewModel = viewModel,
                    periods = generatedWeekPeriod,
                    calendarPeriod = period
                )()
            }
        }
    }
}
