/*
 * Returns the local data source's geo country parts with no mapping or filtering.
 */
package org.galtalin.client1.geo.impl.data.repository

import vz3.GeoCountryPart

internal suspend fun CountryInfoRepositoryImpl.getAllGeoCountryPartModel(): List<GeoCountryPart> {
    return localDataSource.getAllGeoCountryPart()
}
