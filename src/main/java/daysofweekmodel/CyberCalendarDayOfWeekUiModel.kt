/*
 * UI model of a cyber calendar's week periods, the selected period and the day-of-week view type
 * to draw.
 */
package daysofweekmodel

import org.galtalin.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweekview.CyberCalendarDayOfWeekViewType

data class CyberCalendarDayOfWeekUiModel(
    val weeksPeriod: List<CyberCalendarPeriodUiModel>,
    val selectedPeriod: CyberCalendarPeriodUiModel,
    val viewType: CyberCalendarDayOfWeekViewType,
)
