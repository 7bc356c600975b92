/*
 * Passes each game details model to updateGameScoreInfo and then to observeAdditionalTimer.
 */
package org.galtalin.sportgame.lite.impl.presentation

suspend fun GameLiteViewModel.observeGameDetailsModel() {
    gameDetailsSource().collect { model ->
        updateGameScoreInfo(model)
        observeAdditionalTimer(model)
    }
}
