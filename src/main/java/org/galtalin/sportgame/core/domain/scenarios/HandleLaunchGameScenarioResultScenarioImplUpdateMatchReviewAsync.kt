/*
 * Runs the match review use case for the model's match id with a token and the given timeline
 * flag.
 */
package org.galtalin.sportgame.core.domain.scenarios

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import org.galtalin.ui_core.utils.launchSafely
import models.GameDetailsModel

internal suspend fun HandleLaunchGameScenarioResultScenarioImpl.updateMatchReviewAsync(model: GameDetailsModel, isNewTimeLine: Boolean): Job {
    return coroutineScope {
        launchSafely(
            exceptionHandler = { },
            update = {
                val token = tokenProvider.token()
                matchReviewUseCase(matchId = model.matchId, token = token, isNewTimeLine = isNewTimeLine)
            })
    }
}
