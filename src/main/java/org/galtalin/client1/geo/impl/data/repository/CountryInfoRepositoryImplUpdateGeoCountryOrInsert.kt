/*
 * Converts geo country parts to GeoCountryPartEntity rows and passes them all to the DAO's
 * update-or-insert operation in one call.
 */
package org.galtalin.client1.geo.impl.data.repository

import ux3.GeoCountryPartEntity
import vz3.GeoCountryPart

internal suspend fun CountryInfoRepositoryImpl.updateGeoCountryOrInsert(items: List<GeoCountryPart>) {
    // Each entity gets six fields copied from its GeoCountryPart.
    return localDataSource.dao().updateGeoOrInsert(items.map { with(it) {
        GeoCountryPartEntity(
            id =  id,
            name =  name,
            code = code,
            phoneCode =  phoneCode,
            region =  region,
            currency =  currency,

        )
    } })
}
