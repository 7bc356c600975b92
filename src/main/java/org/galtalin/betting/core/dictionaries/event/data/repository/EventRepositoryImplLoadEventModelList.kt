/*
 * Loads all event entities from the DAO and converts each with eventMapper; empty storage yields
 * an empty list.
 */
package org.galtalin.betting.core.dictionaries.event.data.repository

import models.EventDbModel

internal suspend fun EventRepositoryImpl.loadEventModelList(): List<EventDbModel> {
    val entities = dataSource.eventDao.getAll()
    return entities.map { eventMapper.map(it) }
}
