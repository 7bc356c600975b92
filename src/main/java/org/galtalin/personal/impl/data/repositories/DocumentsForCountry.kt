/*
 * Fetches a country's documents from the API in the app's language and maps each entry to a
 * Document. It then caches the list under the country id.
 */
package org.galtalin.personal.impl.data.repositories

import org.galtalin.onexcore.BadDataResponseException

import appsettings.AppSettingsProvider

import documents.DocumentsCache
import documents.DocumentsDataSource

import documentsmodel.Document

suspend fun documentsForCountry(
    dataSource: DocumentsDataSource,
    cache: DocumentsCache,
    settings: AppSettingsProvider,
    countryId: Int
): List<Document> {
    val response = dataSource.apiProvider().getDocuments(
        countryId,
        settings.getLanguage(),
        152,
        "application/vnd.xenvelop+json"
    )

    return response.extractValue().map {
        // A missing id aborts the whole list with BadDataResponseException, while a missing name
        // or type becomes "" or 0.
        Document(
            id = it.id ?: throw BadDataResponseException(),
            name = it.name ?: "",
            type = it.type ?: 0
        )
    }.also {
        // This runs only after every entry maps, so a failed mapping leaves the cache untouched.
        cache.cache.put(countryId, it)
    }
}
