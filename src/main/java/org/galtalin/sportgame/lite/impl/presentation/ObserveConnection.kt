/*
 * Restarts game loading on reconnect and halts it on disconnect. Reconnecting builds launch
 * parameters from the current state, launches or relaunches the game, then resumes filter
 * observation, while disconnecting cancels both jobs.
 */
package org.galtalin.sportgame.lite.impl.presentation

import gamemodels.LaunchGameParams
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType

internal fun GameLiteViewModel.onConnectionChanged(connected: Boolean) {
    if (connected) {
        val state = currentState()

        val sportId = state.sportId
        val gameType = state.gameType
        val gameConditionType = state.gameConditionType
        val params = LaunchGameParams(sportId, gameConditionType, gameType)
        // Launch directly when the last sub-sport equals the sport or is 0 or -746. For example,
        // sportId 5 with lastSubSportId 7 falls through to relaunch.
        when {
            sportId == currentState().lastSubSportId -> launchGame(params)
            currentState().lastSubSportId == 0L -> launchGame(params)
            currentState().lastSubSportId == -746L -> launchGame(params)
            else -> relaunchGame(
                lastSubSportId = currentState().lastSubSportId,
                sportId = sportId,
                gameType = gameType,
                isLive = gameConditionType == GameConditionType.LIVE,
                partition = screenParams().partition
            )
        }
        observeFilters()
    } else {
        launchGameJob?.cancel()
        observeFiltersJob?.cancel()
    }
}
