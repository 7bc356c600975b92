package org.galtalin.client1.geo.impl.domain.usecase

import org.galtalin.client1.geo.impl.data.repository.CountryInfoRepositoryImpl

/** The allowed countries, each with whether registration is available there. */
class GetCountriesUseCase(private val repository: CountryInfoRepositoryImpl) {
    data class CountryAvailability(val countryId: Int, val available: Boolean)

    suspend operator fun invoke(): List<CountryAvailability> = repository.allowedCountries().map { CountryAvailability(it.id, it.flag) }
}
