/*
 * Loads the sport model, then collects the calendar-events flow for the selected date and the view
 * model's calendar period. Each emitted list goes to ObserveDataFlowCollector together with the
 * grid periods and the selected period.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import calendarmodel.CyberCalendarDateModel
import calendarmodel.CyberCalendarEventModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.galtalin.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel

internal class ObserveDataAction(
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
    private val currentDateModel: CyberCalendarDateModel,
    private val periods: List<CyberCalendarPeriodUiModel>,
    private val calendarPeriod: CyberCalendarPeriodUiModel,
) {
    public suspend operator fun invoke() {
        // Fetched once before collecting, so every emission is mapped with the same sport model.
        val sportModel = viewModel.getSportUseCase.sportRepository.getSport(40L)
        val flow: Flow<List<CyberCalendarEventModel>> = viewModel.getCalendarEventsUseCase(
            currentDateModel,
            viewModel.calendarParams.period.start,
            viewModel.calendarParams.period.end
        )
        // Collection suspends until the flow ends or the job is cancelled, for example by
        // ShowDayClickedAction or a newer ObserveSelectedDataAction.
        flow
            .onEach { data ->
                ObserveDataFlowCollector(
                    viewModel = viewModel,
                    periods = periods,
                    calendarPeriod = calendarPeriod,
                    sportModel = sportModel
                )(data)
            }
            .collect()
    }
}
