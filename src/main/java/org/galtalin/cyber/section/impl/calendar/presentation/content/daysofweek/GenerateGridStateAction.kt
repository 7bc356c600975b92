/*
 * Builds the list of day periods for the days-of-week grid from the view model's calendar
 * parameters. It then follows the current-date flow and hands each emitted date, with that fixed
 * list, to GenerateGridStateCollector. The list is computed once per invocation, so every later
 * date reuses it.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.galtalin.cyber.section.api.domain.model.calendar.CyberCalendarType
import org.galtalin.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel

import periodutils.CyberCalendarPeriodUtils

internal class GenerateGridStateAction(
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
) {
    public suspend operator fun invoke() {
        val cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        cal.timeInMillis = viewModel.calendarParams.period.start
        if (viewModel.calendarParams.type == CyberCalendarType.WEEK) {
            // For WEEK, moves the calendar to the default locale's first day of the same week, so
            // the grid starts there rather than on the raw period start.
            cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
        }
        val days: MutableList<CyberCalendarPeriodUiModel> = arrayListOf(CyberCalendarPeriodUtils.periodFromCalendar(cal))
        // THREE_DAY gives 3 entries and every other type gives 7. The loop adds count minus one
        // following days after the first entry, so 7 means the start day plus six more.
        val count = if (viewModel.calendarParams.type == CyberCalendarType.THREE_DAY) 3 else 7
        for (i in 1 until count) {
            cal.add(Calendar.DAY_OF_YEAR, 1)
            days.add(CyberCalendarPeriodUtils.periodFromCalendar(cal))
        }
        viewModel.observeCurrentDateUseCase()
            .onEach { dateModel ->
                GenerateGridStateCollector(
                    viewModel = viewModel,
                    generatedWeekPeriod = days
                )(dateModel)
            }
            .collect()
    }
}
