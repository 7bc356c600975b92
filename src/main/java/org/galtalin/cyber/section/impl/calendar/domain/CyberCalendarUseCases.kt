/*
 * Keeps the selected calendar date as shared state in CyberCalendarRepository.
 * SetSelectedDateUseCase writes it, ObserveCurrentDateUseCase maps each value to a date model
 * flagged against today, and GetCalendarEventsUseCase loads a range's events from the API.
 */
package org.galtalin.cyber.section.impl.calendar.domain

import calendarmodel.CyberCalendarDateModel
import calendarmodel.CyberCalendarEventModel
import calendarmodel.CyberCalendarSelectedDateModel
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.galtalin.cyber.section.api.domain.model.calendar.CyberCalendarType
import org.galtalin.cyber.section.impl.common.data.CyberSectionApi

class CyberCalendarRepository(private val api: CyberSectionApi, private val clock: () -> Long) {
    /**
     * Starts at the clock's time when the repository is built.
     */
    val selectedDate = MutableStateFlow(CyberCalendarSelectedDateModel(clock()))

    suspend fun events(start: Long, end: Long): List<CyberCalendarEventModel> = api.calendarEvents(start, end)

    fun today(): Long = clock()
}

class ObserveCurrentDateUseCase(private val repository: CyberCalendarRepository, private val type: CyberCalendarType) {
    operator fun invoke(): Flow<CyberCalendarDateModel> = repository.selectedDate.map { selected ->
        val today = Calendar.getInstance().apply { timeInMillis = repository.today() }
        val day = Calendar.getInstance().apply { timeInMillis = selected.timestamp }
        // month is Calendar's zero-based month. isToday needs both year and day of year to match,
        // so 5 March in two different years is not today.
        CyberCalendarDateModel(
            year = day.get(Calendar.YEAR),
            month = day.get(Calendar.MONTH),
            day = day.get(Calendar.DAY_OF_MONTH),
            date = day.get(Calendar.DAY_OF_MONTH),
            calendarType = type,
            isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR),
        )
    }
}

class GetCalendarEventsUseCase(private val repository: CyberCalendarRepository) {
    /**
     * The flow is cold: each collection calls the API again and emits one list, and an API failure
     * reaches the collector as an exception.
     */
    operator fun invoke(date: CyberCalendarDateModel, start: Long, end: Long): Flow<List<CyberCalendarEventModel>> =
        flow { emit(repository.events(start, end)) }
}

class SetSelectedDateUseCase(private val repository: CyberCalendarRepository) {
    operator fun invoke(date: CyberCalendarSelectedDateModel) {
        // StateFlow drops a value equal to the current one, so observers see no new emission.
        repository.selectedDate.value = date
    }
}
