package org.galtalin.client1.geo.impl.data.repository

import iz3.GeoCountry
import org.galtalin.client1.geo.impl.data.local.CountryLocalDataSource
import sy3.PhoneMask
import vz3.CountryDomain
import vz3.GeoCountryPart

/** Countries, geo countries and phone masks: loaded from the backend, kept in the countries database. */
class CountryInfoRepositoryImpl(
    internal val localDataSource: CountryLocalDataSource,
    internal val serviceModule: GeoServiceModule,
    internal val appSettings: GeoSettings,
    internal val cache: CountryCache,
) {
    suspend fun allowedCountries(): List<GeoCountry> = cache.countries.toList().ifEmpty { getAllowedCountries() }

    suspend fun geoCountryParts(): List<GeoCountryPart> = getAllGeoCountryPartModel()

    suspend fun loadPhoneMasks(): List<PhoneMask> = getPhoneMasksFromRemote().also { updatePhoneMask(it) }

    /** Fills the database from the backend's country list unless it already holds countries. */
    suspend fun warmUp() {
        if (hasCachedCountries()) return
        val countries = serviceModule.apiProvider().countries(appSettings.lang()).data.map {
            CountryDomain(it.id, it.name, it.code, it.phoneCode, it.region, it.currency, it.order, it.flag, it.image)
        }
        insert(countries)
        updateGeoCountryOrInsert(countries.map { GeoCountryPart(it.id, it.name, it.code, it.phoneCode, it.region, it.currency) })
    }
}

class CountryCache {
    val countries: MutableList<GeoCountry> = ArrayList()
}
