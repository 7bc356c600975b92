/*
 * Loads all event-group entities from the DAO and maps each to a model with eventGroupMapper,
 * keeping their order.
 */
package org.galtalin.betting.core.dictionaries.event.data.repository

import models.EventGroupDbModel

internal suspend fun EventGroupRepositoryImpl.loadEventGroupList(): List<EventGroupDbModel> {
    val entities = dataSource.eventGroupDao.getAll()
    return entities.map { eventGroupMapper.map(it) }
}
