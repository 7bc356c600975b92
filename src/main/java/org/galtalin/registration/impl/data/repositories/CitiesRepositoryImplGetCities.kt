/*
 * Loads one region's cities from the API, maps them to City values and caches the list under the
 * region id.
 */
package org.galtalin.registration.impl.data.repositories

import fe4.City
import org.galtalin.onexcore.BadDataResponseException

internal suspend fun CitiesRepositoryImpl.getCities(regionId: Int): List<City> {
    val response = citiesApiDataSource.api().getCities(
        token = appSettingsProvider.token(),
        id = 0L,
        domainId = regionId,
        accept = "application/vnd.xenvelop+json"
    )
    // Null items give an empty list, which is still cached; a city lacking an id or name throws
    // BadDataResponseException, so nothing is cached.
    return (response.value().items()?.map { city ->
        City(
            id = city.id() ?: throw BadDataResponseException(),
            name = city.name() ?: throw BadDataResponseException(),
        )
    } ?: listOf<City>()).also {
        citiesCacheDataSource.cities.put(
            key = regionId, value = it
        )
    }
}
