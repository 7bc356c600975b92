/*
 * Fetches the allowed countries from the remote API, rejects an empty answer, maps each record to
 * GeoCountry and appends the mapped list to the in-memory cache.
 */
package org.galtalin.client1.geo.impl.data.repository

import org.galtalin.onexcore.BadDataResponseException
import iz3.GeoCountry

internal suspend fun CountryInfoRepositoryImpl.getAllowedCountries(): List<GeoCountry> {

    // If the data list is empty, BadDataResponseException is thrown and nothing reaches the cache.
    val countries = serviceModule.apiProvider().allowedCountries(
        "application/vnd.xenvelop+json",
        152,
        1403,
        22,
        lang = appSettings.lang(),
        country = appSettings.country()
    ).data.takeIf { it.isNotEmpty() }
        ?: throw BadDataResponseException()

    // A null numeric field becomes -1 and a null flag becomes false.
    return countries.map {
        GeoCountry(
            id = it.id ?: -1,
            name = it.name ?: "",
            code = it.code ?: -1,
            mask = it.mask ?: -1,
            flag = it.flag ?: false
        )
    }.also(cache.countries::addAll)
}
