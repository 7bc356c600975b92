/*
 * Runs the line statistics use case for the model's line id in the caller's coroutine.
 */
package org.galtalin.sportgame.core.domain.scenarios

import models.GameDetailsModel

internal suspend fun HandleLaunchSubGameScenarioResultScenarioImpl.updateLineStatisticUseCase(model: GameDetailsModel) {
    lineStatisticUseCase(lineId = model.lineId)
}
