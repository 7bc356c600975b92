/*
 * Builds screen params from the clicked game's ids, adds a sport-dictionary lookup as the enabled
 * flag, and navigates to the simulation screen made from them.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import org.galtalin.sportgame.navigation.api.presentation.GameScreenGeneralParams

internal suspend fun GameAdvancedViewModel.handleSimulationClickSuspend(uiModel: GameUiModel) {
    val isEnabled = sportDictionaryUseCase(uiModel.sportId)
    val params = GameScreenGeneralParams.Builder().apply {
        gameId = uiModel.gameId
        sportId = uiModel.sportId
        champId = uiModel.champId
        enabled = isEnabled
    }.build()
    val screen = simulationNavigator.navigate(params)
    routerProvider.navigate { navigateTo(screen) }
}
