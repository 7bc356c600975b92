package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.q_2

suspend fun GameLiteViewModel.observeGameCommonState() {
    // Runs every updater on each common state, in this fixed order, until the source completes.
    q_2.u(commonStateSource()).collect { cs ->
        updateStateWithGameCommonStates(cs)
        updateTeamsInfo(cs)
        updateGameStages(cs)
        doAsideGamesActions(cs)
        updateVideoTips(cs)
        updatePossibilityBet(cs)
        updateBetArrStatus(cs)
    }
}
