/*
 * Start-up step that holds a remote config source and a countries loader. Its execute runs
 * executeCountriesWithMasks in the caller's coroutine and does not pass on the scope it is given.
 */
package org.galtalin.app_start.impl.presentation.command.countries_dictionary

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.data.RemoteConfig
import org.galtalin.app_start.impl.presentation.command.BaseCommand

class CountriesWithMasksCommand(
    val remoteConfigUseCase: suspend () -> RemoteConfig,
    val countriesUseCase: CountriesUseCase,
) : BaseCommand() {
    override suspend fun execute(coroutineScope: CoroutineScope) = executeCountriesWithMasks()

    fun interface CountriesUseCase {
        suspend fun loadCountries(withMasks: Boolean)
    }
}
