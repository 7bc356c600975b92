/*
 * Reads the unfinished game before loading the session, then publishes it with uiParams as a
 * ResumeGameState.
 */
package org.galtalin.eastern_nights.presentation.game

internal suspend fun EasternNightsGameViewModel.onResumeUnfinishedGame() {
    val unfinishedGame = gameStateProvider()
    loadGameSession()
    uiState.value = ResumeGameState(
        GameUiState(
            uiParams = uiParams,
            gameState = unfinishedGame
        )
    )
}
