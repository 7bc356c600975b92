/*
 * Turns a clicked list item into a CountrySelected effect by finding its id among the scenario's
 * countries and copying that country's fields into a new GeoCountry.
 */
package org.galtalin.personal.impl.presentation.countries

import org.galtalin.onexuser.domain.entity.geo.GeoCountry
import org.galtalin.personal.impl.presentation.countries.models.PersonalCountryRedesignUiModel

internal suspend fun CountryChoiceViewModel.onItemClickedBlock(item: PersonalCountryRedesignUiModel.Item) {
                // An id missing from the current countries returns silently with no effect, and
                // the first match wins if ids repeat.
                val country = geoScenario.getCountries().firstOrNull { it.id == item.id } ?: return
                effects.send(
                    CountryChoiceEffect.CountrySelected(
                        country = GeoCountry(
                            country.id,
                            country.name,
                            country.alpha2Code,
                            country.alpha3Code,
                            country.currencyId,
                            country.domain,
                            country.highlighted,
                            country.image
                        )
                    )
                )
            }
