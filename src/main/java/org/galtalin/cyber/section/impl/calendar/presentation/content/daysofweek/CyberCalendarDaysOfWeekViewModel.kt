/*
 * Backs one calendar page. CyberCalendarParams fixes the period for a calendar type, and the view
 * model keeps the header and data state flows plus the jobs that feed them. Collecting state runs
 * ObserveDataStateCollector first and sends its errors to ObserveDataStateErrorHandler.
 * observeConnection restarts the connection collector, and day clicks run ShowDayClickedAction.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import calendarmodel.CyberCalendarDateModel
import dispatchers.CoroutineDispatchers
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.galtalin.cyber.section.api.domain.model.calendar.CyberCalendarType
import org.galtalin.cyber.section.impl.calendar.domain.GetCalendarEventsUseCase
import org.galtalin.cyber.section.impl.calendar.domain.ObserveCurrentDateUseCase
import org.galtalin.cyber.section.impl.calendar.domain.SetSelectedDateUseCase
import org.galtalin.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.month.CyberCalendarDaysHeaderUiModel
import periodutils.CyberCalendarPeriodUtils
import sportmodel.GetSportUseCase

data class CyberCalendarParams(val period: CyberCalendarPeriodUiModel, val type: CyberCalendarType) {
    companion object {
        /** The week of [now] (from the locale's first day) or the three days from [now]. */
        fun of(type: CyberCalendarType, now: Long): CyberCalendarParams {
            val day = Calendar.getInstance().apply { timeInMillis = now }
            // set(DAY_OF_WEEK) stays within the current week, so with Monday as the first day a
            // Wednesday becomes that week's Monday.
            if (type == CyberCalendarType.WEEK) day.set(Calendar.DAY_OF_WEEK, day.firstDayOfWeek)
            val start = CyberCalendarPeriodUtils.periodFromCalendar(day).start
            // The end is inclusive: the first day plus 6 is the week's last day, and plus 2 gives
            // three days.
            day.add(Calendar.DAY_OF_YEAR, if (type == CyberCalendarType.THREE_DAY) 2 else 6)
            return CyberCalendarParams(CyberCalendarPeriodUiModel(start, CyberCalendarPeriodUtils.periodFromCalendar(day).end), type)
        }
    }
}

class CyberCalendarDaysOfWeekViewModel(
    val calendarParams: CyberCalendarParams,
    val observeCurrentDateUseCase: ObserveCurrentDateUseCase,
    val getCalendarEventsUseCase: GetCalendarEventsUseCase,
    val setSelectedDateUseCase: SetSelectedDateUseCase,
    val getSportUseCase: GetSportUseCase,
    val dispatchers: CoroutineDispatchers,
    private val connection: () -> Flow<Boolean>,
) : ViewModel() {
    var lastDateModel: CyberCalendarDateModel? = null
    val headerState = MutableStateFlow<CyberCalendarDaysHeaderUiModel?>(null)
    /**
     * Starts as Loading; DaysOfWeekErrorHandler replaces it with ErrorMessageEvent.
     */
    val dataState = MutableStateFlow<DaysState>(Loading)
    var selectedDataJob: Job? = null
    var dataJob: Job? = null
    var connectionJob: Job? = null

    /**
     * onStart runs on every new collection. An exception it throws reaches the catch handler,
     * after which that collection ends instead of going on to dataState.
     */
    val state: Flow<DaysState> = dataState
        .onStart { ObserveDataStateCollector(this@CyberCalendarDaysOfWeekViewModel)(this) }
        .catch { ObserveDataStateErrorHandler(this@CyberCalendarDaysOfWeekViewModel)(this, it) }

    fun observeConnection() {
        // Cancelling first keeps at most one connection collector running, and launchIn ties the
        // new one to viewModelScope.
        connectionJob?.cancel()
        connectionJob = connection()
            .onEach { ObserveConnectionCollector(this)(it) }
            .catch { ObserveConnectionErrorHandler()(it) }
            .launchIn(viewModelScope)
    }

    fun onDayClicked(timestamp: Long) {
        // Each click starts its own coroutine, and an earlier one still running is not cancelled.
        viewModelScope.launch { ShowDayClickedAction(this@CyberCalendarDaysOfWeekViewModel, timestamp)() }
    }
}
