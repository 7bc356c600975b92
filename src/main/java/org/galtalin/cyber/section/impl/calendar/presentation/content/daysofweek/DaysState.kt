package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import daysofweekmodel.CyberCalendarDayOfWeekUiModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.calendarperiod.CyberCalendarPeriodContentUiModel

sealed interface DaysState

data object Loading : DaysState

data class Content(val days: CyberCalendarDayOfWeekUiModel, val numbers: CyberCalendarPeriodContentUiModel) : DaysState

/** The load failed in the job numbered [source] (0 selected data, 1 grid, 2 events). */
data class ErrorMessageEvent(val source: Int, val error: Throwable) : DaysState
