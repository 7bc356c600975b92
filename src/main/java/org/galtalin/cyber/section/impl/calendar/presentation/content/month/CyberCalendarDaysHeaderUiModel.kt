/*
 * Calendar header data; DaysOfWeekPage draws only the first entry of numbers.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.month

import daysofweekmodel.CyberCalendarDayOfWeekUiModel

data class CyberCalendarDaysHeaderUiModel(val days: CyberCalendarDayOfWeekUiModel, val numbers: List<CyberCalendarDayOfWeekUiModel>)
