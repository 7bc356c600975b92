/*
 * Loads a country's regions from the API as DomainStateItem values and caches the list under the
 * country id.
 */
package org.galtalin.registration.impl.data.repositories

import fe4.DomainStateItem
import org.galtalin.onexcore.BadDataResponseException

internal suspend fun RegionsRepositoryImpl.getRegions(countryId: Int): List<DomainStateItem> {
    val response = regionsApiDataSource.api().getRegions(
        token = appSettingsProvider.token(),
        id = 0L,
        domainId = countryId,
        accept = "application/vnd.xenvelop+json"
    )
    // Null items give an empty list, which is still cached; an item lacking an id or name throws
    // BadDataResponseException and skips the put.
    return (response.value().items()?.map { states ->
        DomainStateItem(
            id = states.id() ?: throw BadDataResponseException(),
            name = states.name() ?: throw BadDataResponseException(),
        )
    } ?: listOf<DomainStateItem>()).also {
        regionsCacheDataSource.regions.put(
            key = countryId, value = it
        )
    }
}
