/*
 * A calendar period's day spans and the event rows shown for it.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.calendarperiod

import org.galtalin.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel

data class CyberCalendarPeriodContentUiModel(val days: List<CyberCalendarPeriodUiModel>, val sections: List<CyberCalendarPeriodEventUiModel>)

/**
 * One event row: how many events of sportName fall on date within period.
 */
data class CyberCalendarPeriodEventUiModel(
    val count: Int,
    val sportName: String,
    val date: Long,
    val period: CyberCalendarPeriodUiModel,
    val iconRes: String,
)
