/*
 * Opens the simulation screen for a clicked simulation item. It checks per sport whether
 * simulation is available, builds general screen params from the item's fields, and replaces the
 * current screen through a router command batch.
 */
package org.galtalin.sportgame.lite.impl.presentation

import gamescreen.GameScreenGeneralParamsBuilder
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.sportgame.navigation.api.presentation.GameScreenGeneralParams
import simulation.SimulationUiModel

internal suspend fun GameLiteViewModel.handleSimulationClick(uiModel: SimulationUiModel) {
    // Availability depends only on the sport id, and the result becomes the isSimulation flag of
    // the params.
    val isSimulationAvailable = isSimulationAvailableUseCase(uiModel.sportId)
    val builder = GameScreenGeneralParamsBuilder()
    builder.gameId = uiModel.gameId
    builder.sportId = uiModel.sportId
    builder.title = uiModel.title
    builder.isSimulation = isSimulationAvailable
    val params: GameScreenGeneralParams = builder.build()
    val screen = simulationNavigationProvider.open(params)
    val commandBatch = GamesListPresentationUtils.createCommandBatch(router, router)
    commandBatch.replaceScreen(screen)
    // Hands the collected commands over to the router
    for (command in commandBatch.commands) {
        commandBatch.router.dispatch(command.key, command.payload)
    }
}
