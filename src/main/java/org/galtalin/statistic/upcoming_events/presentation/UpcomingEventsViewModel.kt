/*
 * Loads a sport's upcoming events once, when the view model is created, passing the sport id as a
 * string. A result goes to events, and a failure sets isError through the onError handler given to
 * launchJob.
 */
package org.galtalin.statistic.upcoming_events.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.ui_core.utils.launchJob
import upcomingeventsdomain.UpcomingEvent
import upcomingeventsdomain.UpcomingEventsRepository

class UpcomingEventsViewModel(sportId: Long, repository: UpcomingEventsRepository) : ViewModel() {
    /**
     * null means no result yet, as distinct from an empty list of events.
     */
    val events = MutableStateFlow<List<UpcomingEvent>?>(null)
    val isError = MutableStateFlow(false)

    init {
        viewModelScope.launchJob(onError = { isError.value = true }) { events.value = repository.getUpcomingEvents(sportId.toString()) }
    }
}
