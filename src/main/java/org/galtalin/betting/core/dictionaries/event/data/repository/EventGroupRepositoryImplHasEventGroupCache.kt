/*
 * Reports whether cached data exists by delegating to the data source's hasCache check.
 */
package org.galtalin.betting.core.dictionaries.event.data.repository

internal suspend fun EventGroupRepositoryImpl.hasEventGroupCache(): Boolean {
    return dataSource.hasCache()
}
