/*
 * Maps one list of calendar events into a Content state and publishes it to the view model's
 * dataState. Once Content is set, ObserveConnectionCollector returns early and does not reload,
 * and GenerateGridStateCollector stops starting new data loads.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import calendarmodel.CyberCalendarEventModel
import daysofweekmodel.CyberCalendarDayOfWeekUiModel
import eventmapper.CyberCalendarEventMapper
import org.galtalin.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.calendarperiod.CyberCalendarPeriodContentUiModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.calendarperiod.CyberCalendarPeriodEventUiModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweekview.CyberCalendarDayOfWeekViewType
import sportmodel.SportModel

internal class ObserveDataFlowCollector(
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
    private val periods: List<CyberCalendarPeriodUiModel>,
    private val calendarPeriod: CyberCalendarPeriodUiModel,
    private val sportModel: SportModel,
) {
    public suspend operator fun invoke(data: List<CyberCalendarEventModel>) {
        // The title row always uses TITLE_DAYS with the given selected period. The content lists
        // every grid day and one section per event, in the order the events arrive.
        val result = Content(
            days = CyberCalendarDayOfWeekUiModel(
                weeksPeriod = periods,
                selectedPeriod = calendarPeriod,
                viewType = CyberCalendarDayOfWeekViewType.TITLE_DAYS
            ),
            numbers = CyberCalendarPeriodContentUiModel(
                days = periods,
                sections = data.map { section ->
                    val sport = sportModel.subSports.find { it.id == section.sportId }
                    val name = sport?.info?.name ?: ""
                    CyberCalendarPeriodEventUiModel(
                        count = section.count,
                        sportName = name,
                        date = section.date,
                        period = CyberCalendarPeriodUiModel(start = section.dateStart, end = section.dateEnd),
                        iconRes = CyberCalendarEventMapper.toImageModel(section, sportModel)
                    )
                }
            )
        )
        viewModel.dataState.value = result
    }
}
