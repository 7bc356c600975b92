/*
 * Forwards a launch-game flow result unchanged to handleResultDataType, which does all the
 * handling.
 */
package org.galtalin.sportgame.lite.impl.presentation

import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioResult

internal suspend fun GameLiteViewModel.launchGameFlowHandleResultDataType(result: LaunchGameScenarioResult) {
    handleResultDataType(
        launchGameScenarioResult = result
    )
}
