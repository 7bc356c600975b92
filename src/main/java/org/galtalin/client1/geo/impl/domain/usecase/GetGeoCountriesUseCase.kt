/*
 * Turns the stored geo country parts, in database order, into list items that all start with
 * available set to false.
 */
package org.galtalin.client1.geo.impl.domain.usecase

import org.galtalin.client1.geo.impl.data.repository.CountryInfoRepositoryImpl
import vz3.GeoCountryItem

class GetGeoCountriesUseCase(private val repository: CountryInfoRepositoryImpl) {
    suspend operator fun invoke(): List<GeoCountryItem> =
        repository.geoCountryParts().map { GeoCountryItem(it.id, it.name, it.code, it.phoneCode, available = false) }
}
