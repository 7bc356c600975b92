/*
 * Runs the view model's update steps, in the order listed, for each new common game state.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun GameLiteViewModel.observeGameCommonState() {
    // Consecutive equal states are dropped, so the steps rerun only when the state changes.
    commonStateSource().distinctUntilChanged().collect { cs ->
        updateStateWithGameCommonStates(cs)
        updateTeamsInfo(cs)
        updateGameStages(cs)
        doAsideGamesActions(cs)
        updateVideoTips(cs)
        updatePossibilityBet(cs)
        updateBetArrStatus(cs)
    }
}
