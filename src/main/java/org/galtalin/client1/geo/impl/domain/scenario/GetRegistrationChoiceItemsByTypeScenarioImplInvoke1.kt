/*
 * Builds registration choices from geo countries. It keeps only countries found in the country
 * list and takes their availability from it. It follows that list's order, maps each country to a
 * UI model in the current language, and filters by white or black list on country code. Each
 * country becomes a RegistrationChoice, with the one matching selectedCountryId marked as
 * selected.
 */
package org.galtalin.client1.geo.impl.domain.scenario

import language.LanguageProvider
import mappers.toCountryUiModel
import org.galtalin.onexuser.domain.registration.RegistrationChoice
import org.galtalin.onexuser.domain.registration.RegistrationChoiceType
import org.galtalin.client1.geo.impl.domain.usecase.GetCountriesUseCase
import org.galtalin.client1.geo.impl.domain.usecase.GetGeoCountriesUseCase

class GetRegistrationChoiceItemsByTypeScenarioImplInvoke1(
    private val languageProvider: LanguageProvider,
    private val getCountriesUseCase: GetCountriesUseCase,
    private val getGeoCountriesUseCase: GetGeoCountriesUseCase,
) {

    suspend operator fun invoke(
        type: RegistrationChoiceType,
        whiteList: List<String>,
        blackList: List<String>,
        selectedCountryId: Int,
    ): List<RegistrationChoice> {

        val lang = languageProvider.getLanguage()
        val countries = getCountriesUseCase()
        val geoCountries = getGeoCountriesUseCase()

        // position of each country id in the countries list, used for sorting
        val countryIdsMap = countries.map { it.countryId }
            .withIndex().associate { it.value to it.index }

        // A geo country with no matching countryId is dropped; any other takes the availability of
        // the first country with the same id.
        val countriesWithAvailable = geoCountries.filter { geoCountry ->
            countries.any { it.countryId == geoCountry.id }
        }.map { geoCountry ->
            val available = countries.find {
                it.countryId == geoCountry.id
            }?.available ?: false
            geoCountry.copy(available = available)
        }

        // Order follows position in the countries list, e.g. countries ids [7, 3] put geo country
        // 7 before 3 whatever their geo order.
        val sortedCountries = countriesWithAvailable.sortedBy { country ->
            countryIdsMap[country.id]
        }

        val countUi = sortedCountries.map { it.toCountryUiModel(lang) }

        // The white list takes precedence: when it is non-empty the black list is ignored, and
        // with both empty every country passes.
        val filteredCountries = when {
            whiteList.isNotEmpty() -> countUi.filter { whiteList.contains(it.countryCode) }
            blackList.isNotEmpty() -> countUi.filterNot { blackList.contains(it.countryCode) }
            else -> countUi
        }

        return filteredCountries.map {
            RegistrationChoice(
                id = it.id.toLong(),
                title = when (type) {
                    // Phone choices put the phone code before the name with a space, e.g.
                    // phoneCode "7" and name "A" give "7 A".
                    RegistrationChoiceType.PHONE -> "${it.phoneCode} ${it.name}"
                    else -> it.name
                },
                selectedCountryId == it.id,
                priority = type,
                isSelected = selectedCountryId == it.id,
                secondaryTitle = it.secondaryTitle,
            )
        }
    }
}
