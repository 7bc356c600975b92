/*
 * Backs the sport, event and event-group start-up commands. The language lambda is read on each
 * request, so the locale at that moment decides what is fetched.
 */
package org.galtalin.app_start.impl.data

import models.EventDbModel
import models.EventGroupDbModel
import org.galtalin.betting.core.dictionaries.event.data.repository.EventGroupRepositoryImpl
import org.galtalin.betting.core.dictionaries.event.data.repository.EventRepositoryImpl
import org.galtalin.betting.core.dictionaries.event.data.repository.hasEventCache
import org.galtalin.betting.core.dictionaries.event.data.repository.hasEventGroupCache
import org.galtalin.betting.core.dictionaries.event.data.repository.loadEventGroupList
import org.galtalin.betting.core.dictionaries.event.data.repository.loadEventModelList
import org.galtalin.betting.core.dictionaries.event.data.repository.saveEventsToLocalStorage
import org.galtalin.betting.core.dictionaries.sport.data.SportRepositoryImpl
import org.galtalin.betting.core.dictionaries.sport.data.saveSportModelList

/** The dictionaries loaded at start: the sports are saved each start; events and event groups once, then read from the device. */
class DictionaryRepository(
    private val api: AppStartApi,
    private val language: () -> String,
    private val sports: SportRepositoryImpl,
    private val events: EventRepositoryImpl,
    private val eventGroups: EventGroupRepositoryImpl,
) {
    suspend fun loadSports() = sports.saveSportModelList(api.sports(language()))

    /**
     * If the cache exists, no request is made and the language isn't read. Otherwise the fetched
     * list is saved and, through also, still returned to the caller.
     */
    suspend fun loadEvents(): List<EventDbModel> =
        if (events.hasEventCache()) events.loadEventModelList() else api.events(language()).also { events.saveEventsToLocalStorage(it) }

    /**
     * Follows the same pattern for event groups, saving them through a method reference to
     * saveEventGroups.
     */
    suspend fun loadEventGroups(): List<EventGroupDbModel> =
        if (eventGroups.hasEventGroupCache()) eventGroups.loadEventGroupList() else api.eventGroups(language()).also(eventGroups::saveEventGroups)
}
