package country

import geoapi.GeoCountriesUseCase
import org.galtalin.client1.geo.impl.data.repository.GeoIpRepository

/** The country that the user's IP address is in, once it is known. */
class CountryProvider(private val geoIpRepository: GeoIpRepository, private val countries: GeoCountriesUseCase) {
    suspend fun getCurrentCountry() = geoIpRepository.geoIp.value?.let { geo -> countries().firstOrNull { it.id == geo.countryId } }
}
