/*
 * Opens the simulation screen for a tapped game by building its params and dispatching it through
 * a new action batch.
 */
package org.galtalin.sportgame.classic.impl.presentation

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import screenparams.GameScreenGeneralParamsBuilder
import uimodel.SportGameUiModel

internal suspend fun SportGameClassicViewModel.handleSimulationClick(
    uiModel: SportGameUiModel
) {
    // The result of event for this sport becomes the screen's isSimulation flag.
    val isSimulation = event(uiModel.sportId)
    val screen = simulationScreenFactory.create(
        GameScreenGeneralParamsBuilder().apply {
            gameId = uiModel.gameId
            sportId = uiModel.sportId
            title = uiModel.title
            // this. is needed so the builder's property is assigned rather than the local val.
            this.isSimulation = isSimulation
        }.build()
    )
    val actionBatch = GamesListPresentationUtils.createActionBatch(contextProvider, contextProvider)
    actionBatch.add(screen)
    // Run every queued action against the batch's dispatcher
    for (entry in actionBatch.entries) {
        actionBatch.target.dispatch(entry.key, entry.value)
    }
}
