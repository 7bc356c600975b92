/*
 * Reports whether cached event data exists by delegating to the data source's hasCache check.
 */
package org.galtalin.betting.core.dictionaries.event.data.repository

internal suspend fun EventRepositoryImpl.hasEventCache(): Boolean {
    return dataSource.hasCache()
}
