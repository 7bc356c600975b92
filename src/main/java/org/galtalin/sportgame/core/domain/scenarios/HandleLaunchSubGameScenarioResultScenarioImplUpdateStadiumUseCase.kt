/*
 * Runs the stadium use case for the model's game and sub-game ids in the caller's coroutine.
 */
package org.galtalin.sportgame.core.domain.scenarios

import models.GameDetailsModel

internal suspend fun HandleLaunchSubGameScenarioResultScenarioImpl.updateStadiumUseCase(model: GameDetailsModel) {
    stadiumUseCase(gameId = model.gameId, subGameId = model.subGameId)
}
