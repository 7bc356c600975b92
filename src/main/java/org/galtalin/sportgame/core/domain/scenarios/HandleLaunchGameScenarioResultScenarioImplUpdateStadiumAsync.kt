/*
 * Runs the stadium use case with the model's game and sub-game ids through launchSafely.
 */
package org.galtalin.sportgame.core.domain.scenarios

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import org.galtalin.ui_core.utils.launchSafely
import models.GameDetailsModel

internal suspend fun HandleLaunchGameScenarioResultScenarioImpl.updateStadiumAsync(model: GameDetailsModel): Job {
    return coroutineScope {
        // The exception handler passed here is empty and takes no action.
        launchSafely(
            exceptionHandler = { },
            update = {
                stadiumUseCase(gameId = model.gameId, subGameId = model.subGameId)
            })
    }
}
