/*
 * Maps each ticker tick to a jackpot state: Hidden when the jackpot is unavailable, otherwise the
 * loaded content, while recording the load time that getJackpot uses for its delay.
 */
package org.galtalin.games_section.feature.popular.presentation

internal suspend fun PopularOneXGamesViewModel.onJackpotTick(
    tickerState: Long
): PopularUiState {
    return if (!jackpotAvailabilityScenario.isAvailable()) {
        PopularUiState.Hidden
    } else {
        val result = popularJackpotScenario.loadJackpot()
        jackpotTimestamp = System.currentTimeMillis()
        PopularUiContent(result)
    }
}
