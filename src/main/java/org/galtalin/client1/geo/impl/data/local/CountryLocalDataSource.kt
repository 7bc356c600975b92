/*
 * Maps the DAO's country rows, in sort_order then id order, into GeoCountryPart values, and
 * exposes the DAO itself.
 */
package org.galtalin.client1.geo.impl.data.local

import vz3.GeoCountryPart

class CountryLocalDataSource(private val dao: CountriesDao) {
    fun dao(): CountriesDao = dao

    suspend fun getAllGeoCountryPart(): List<GeoCountryPart> =
        dao.geoCountryParts().map { GeoCountryPart(it.id, it.name, it.code, it.phoneCode, it.region, it.currency) }
}
