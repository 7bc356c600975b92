/*
 * Sets luckyWheelState after initialization: Hidden when the feature is disabled, content when the
 * scenario returns a game, otherwise Empty.
 */
package org.galtalin.games_section.feature.popular.presentation

internal suspend fun PopularOneXGamesViewModel.getLuckyWheel() {
    awaitInitialization()
    val isEnabled = luckyWheelEnabledScenario.isEnabled()
    if (!isEnabled) {
        luckyWheelState.value = PopularUiState.Hidden
        return
    }

    val luckyWheelGameUIS = luckyWheelScenario.load()
    luckyWheelState.value = if (luckyWheelGameUIS != null) {
        PopularUiContent(luckyWheelGameUIS)
    } else {
        PopularUiState.Empty
    }
}
