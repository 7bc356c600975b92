/*
 * Runs the line statistics use case for the model's line id through launchSafely.
 */
package org.galtalin.sportgame.core.domain.scenarios

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import org.galtalin.ui_core.utils.launchSafely
import models.GameDetailsModel

internal suspend fun HandleLaunchGameScenarioResultScenarioImpl.updateLineStatisticAsync(model: GameDetailsModel): Job {
    // coroutineScope returns only after every child coroutine started inside it has finished.
    return coroutineScope {
        launchSafely(
            exceptionHandler = { },
            update = {
                lineStatisticUseCase(lineId = model.lineId)
            })
    }
}
