/*
 * Fetches the documents for one citizenship id, maps them to Document values and caches the list
 * keyed by that id.
 */
package org.galtalin.registration.impl.data.repositories

import fe4.Document
import org.galtalin.onexcore.BadDataResponseException

internal suspend fun DocumentsRepositoryImpl.getDocuments(citizenshipId: Int): List<Document> {
    val response = documentsApiDataSource.api().getDocuments(
        id = citizenshipId,
        token = appSettingsProvider.token(),
        type = 152,
        accept = "application/vnd.xenvelop+json"
    )
    // Only a null id throws BadDataResponseException, which skips caching; a null name becomes an
    // empty string and a null code becomes 0.
    return response.value().map { document ->
        Document(
            id = document.id() ?: throw BadDataResponseException(),
            name = document.name().orEmpty(),
            code = document.code() ?: 0,
        )
    }.also { documents ->
        documentsCacheDataSource.documents.put(
            key = citizenshipId, value = documents
        )
    }
}
