/*
 * Converts event models into entities and writes the whole batch through the event DAO in one add
 * call.
 */
package org.galtalin.betting.core.dictionaries.event.data.repository

import entities.EventEntity
import models.EventDbModel

internal suspend fun EventRepositoryImpl.saveEventsToLocalStorage(events: List<EventDbModel>) {
    // Arguments are positional, so their order must match the EventEntity constructor's
    // parameters.
    val eventEntities = events.map { EventEntity(it.name, it.type, it.groupId, it.id) }
    dataSource.eventDao.add(eventEntities)
}
