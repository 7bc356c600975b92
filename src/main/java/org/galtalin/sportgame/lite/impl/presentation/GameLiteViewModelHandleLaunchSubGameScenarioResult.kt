/*
 * Passes a sub-game launch result and its game id straight to scenarioRunner; nothing else happens
 * here.
 */
package org.galtalin.sportgame.lite.impl.presentation

import org.galtalin.sportgame.core.domain.models.LaunchSubGameScenarioResult

internal suspend fun GameLiteViewModel.handleLaunchSubGameScenarioResult(
    gameId: Long,
    result: LaunchSubGameScenarioResult
) {
    scenarioRunner.run(
        gameId = gameId,
        launchGameScenarioResult = result
    )
}
