/*
 * Fetches citizenships from the API, maps them to Citizenship values and overwrites the cached
 * list with the result.
 */
package org.galtalin.registration.impl.data.repositories

import qd4.Citizenship

internal suspend fun CitizenshipRepositoryImpl.getCitizenshipList(): List<Citizenship> {
    val response = citizenshipApiDataSource.api().getCitizenship(
        id = 152,
        domainId = 1403,
        token = appSettingsProvider.token()
    )
    // Null ids become 0 and null names become empty strings, so no entry is rejected.
    return response.value().map { citizenship ->
        Citizenship(
            id = citizenship.id() ?: 0,
            name = citizenship.name().orEmpty(),
        )
    }.also { citizenship ->
        citizenshipCacheDataSource.citizenship = citizenship
    }
}
