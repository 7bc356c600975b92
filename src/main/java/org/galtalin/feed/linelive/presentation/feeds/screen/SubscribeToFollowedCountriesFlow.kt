/*
 * Saves the followed countries loaded by the scenario, then maps each emission of the data source
 * flow to country details and puts successful results into screen state.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun FeedsComposeScreenViewModel.subscribeToFollowedCountriesFlow() {
    val countries = followedCountriesScenario.load()
    followedCountriesUseCase.save(countries)

    val followedCountriesFlow = countriesSource
        .repository
        .dataSource
        .flow
        .map { followedCountries ->
            countriesSource.repository.getAllFollowedCountries(followedCountries)
        }
        .distinctUntilChanged()

    // collect suspends until the flow completes, and failed results leave the last shown countries
    // in place.
    followedCountriesFlow.collect { result ->
        result.onSuccess { countries ->
            stateHolder.update { state ->
                state.copy(followedCountries = countries)
            }
        }
    }
}
