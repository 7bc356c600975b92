/*
 * Opens the game screen for a result card. It first asks whether broadcasts are available for the
 * sport and builds the screen parameters with that flag. It then queues the navigator's command in
 * an action batch made from the current router and executes every queued entry on the batch's
 * target, so nothing navigates until that loop runs.
 */
package org.galtalin.results.impl.presentation.delegate

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import el5.GameScreenParamsBuilder

internal suspend fun ResultGameCardViewModelDelegateImpl.openGameScreen(
    sportId: Long,
    gameId: Long,
    live: Boolean,
    subSportId: Long,
    broadcastType: GameBroadcastType
) {
    val broadcastAvailable = sportAvailabilityUseCase.isBroadcastAvailable(sportId)
    val router = routerProvider.router()
    val actionBatch = GamesListPresentationUtils.newActionBatch(router, router)

    actionBatch.push(
        gameScreenNavigator.openGameScreenWithSubSports(
            gameScreenGeneralParams = GameScreenParamsBuilder().apply {
                // gameId fills mainGamId while subSportId fills id, so callers must not swap the
                // two.
                this.mainGamId = gameId
                this.id = subSportId
                this.isLiveGame = live
                this.broadCastType = broadcastType
                this.sportId = sportId
                this.isBroadcastAvailable = broadcastAvailable
            }.build()
        )
    )

    // Hand every collected command over to its target
    for (entry in actionBatch.entries) {
        actionBatch.target.execute(entry.command, entry.argument)
    }
}
