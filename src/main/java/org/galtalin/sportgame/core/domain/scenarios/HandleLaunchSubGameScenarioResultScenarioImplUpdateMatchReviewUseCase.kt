/*
 * Fetches a token first, then runs the match review use case for the model's match id.
 */
package org.galtalin.sportgame.core.domain.scenarios

import models.GameDetailsModel

internal suspend fun HandleLaunchSubGameScenarioResultScenarioImpl.updateMatchReviewUseCase(model: GameDetailsModel, isNewTimeLine: Boolean) {
    val token = tokenProvider.token()
    matchReviewUseCase(matchId = model.matchId, token = token, isNewTimeLine = isNewTimeLine)
}
