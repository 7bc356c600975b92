/*
 * Reads the countries-with-masks flag from remote config, passes it to the country loading, then
 * marks the command completed.
 */
package org.galtalin.app_start.impl.presentation.command.countries_dictionary

import org.galtalin.app_start.impl.presentation.command.CommandState

internal suspend fun CountriesWithMasksCommand.executeCountriesWithMasks() {
    val testCohortEnabled = remoteConfigUseCase().countriesWithMasksEnabled
    countriesUseCase.loadCountries(testCohortEnabled)
    commandState.setState(CommandState.COMPLETED)
}
