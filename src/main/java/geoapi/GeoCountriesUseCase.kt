/*
 * Wraps GetGeoCountriesUseCase and forwards each invoke to it unchanged.
 */
package geoapi

import org.galtalin.client1.geo.impl.domain.usecase.GetGeoCountriesUseCase

class GeoCountriesUseCase(private val useCase: GetGeoCountriesUseCase) {
    suspend operator fun invoke() = useCase()
}
