/*
 * Copies the opened game's championship, teams and score into the lite screen state.
 */
package org.galtalin.sportgame.lite.impl.presentation

import org.galtalin.sportgame.core.data.GameResponse

/** The opened game's details. */
class GameDetailsAction(private val game: GameResponse, viewModel: GameLiteViewModel) {
    /**
     * Returns a copy in which only these three fields change; teams reads "A - B".
     */
    fun reduce(state: GameLiteState): GameLiteState = state.copy(
        champName = game.champName,
        teams = "${game.teamOne.name} - ${game.teamTwo.name}",
        score = game.score,
    )
}

data class MessageEvent(val message: String)
