/*
 * Local storage for event dictionaries. Both repositories share a DictionaryLocalDataSource, which
 * exposes the database's event and event-group DAOs and checks whether a named table has any rows.
 * The mappers turn stored entities into db models. Only the group repository writes:
 * saveEventGroups builds an entity from each model's id and name and hands the whole list to the
 * group DAO.
 */
package org.galtalin.betting.core.dictionaries.event.data.repository

import entities.EventEntity
import entities.EventGroupEntity
import models.EventDbModel
import models.EventGroupDbModel
import org.galtalin.betting.core.dictionaries.DictionariesDb

class EventRepositoryImpl(internal val dataSource: DictionaryLocalDataSource) {
    internal val eventMapper = EventMapper()
}

class EventGroupRepositoryImpl(internal val dataSource: DictionaryLocalDataSource) {
    internal val eventGroupMapper = EventGroupMapper()

    fun saveEventGroups(groups: List<EventGroupDbModel>) = dataSource.eventGroupDao.add(groups.map { EventGroupEntity(it.id, it.name) })
}

/** The dictionary tables; [hasCache]: the table of [table] holds rows. */
class DictionaryLocalDataSource(private val db: DictionariesDb, private val table: String) {
    val eventDao = db.eventDao
    val eventGroupDao = db.eventGroupDao

    fun hasCache(): Boolean = db.count(table) > 0
}

class EventMapper {
    /**
     * The constructor receives name, type and groupId first and the id last, unlike the entity's
     * field order.
     */
    fun map(entity: EventEntity) = EventDbModel(entity.name, entity.type, entity.groupId, entity.id)
}

class EventGroupMapper {
    fun map(entity: EventGroupEntity) = EventGroupDbModel(entity.id, entity.name)
}
