/*
 * When a sub-game launch succeeds, builds launch params from the new gameId and the current
 * condition type and sport, and hands them to handleLaunchParams.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import org.galtalin.sportgame.core.domain.models.LaunchParams
import org.galtalin.sportgame.core.domain.models.LaunchSubGameScenarioResult

internal suspend fun GameAdvancedViewModel.handleLaunchSubGameScenarioResultSuspend(
    result: LaunchSubGameScenarioResult,
    gameId: Long,
) {
    if (result is LaunchSubGameScenarioResult.Success) {
        with(state.value) {
            handleLaunchParams(
                LaunchParams(
                    result.gameId,
                    gameConditionType,
                    sportId,
                ),
                null,
            )
        }
    }
    // Runs for every result, Success included, with the caller's gameId rather than result.gameId.
    subGameScenarioHandler.handle(gameId, result)
}
