/*
 * Returns a country's documents from the cache, calling documentsForCountry only when the cache
 * has none.
 */
package org.galtalin.personal.impl.data.repositories

import appsettings.AppSettingsProvider
import documents.DocumentsCache
import documents.DocumentsDataSource

class DocumentsRepository(private val dataSource: DocumentsDataSource, private val cache: DocumentsCache, private val settings: AppSettingsProvider) {
    /**
     * The Elvis operator also falls through on a null entry, so a cached null leads to
     * documentsForCountry as well.
     */
    suspend fun getDocuments(countryId: Int) = cache.cache[countryId] ?: documentsForCountry(dataSource, cache, settings, countryId)
}
