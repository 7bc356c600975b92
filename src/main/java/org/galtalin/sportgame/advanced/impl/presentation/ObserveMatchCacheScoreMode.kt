/*
 * Writes each incoming score mode into the game state through an atomic update, leaving every
 * other field unchanged.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update
import scoremode.ScoreMode

class ObserveMatchCacheScoreMode(
    private val viewModel: GameAdvancedViewModel
) {

    private fun updateScoreMode(
        scoreMode: ScoreMode,
        state: GameAdvancedState
    ) = state.copy(scoreMode = scoreMode)

    suspend operator fun invoke(scoreMode: ScoreMode) {
        viewModel.stateHolder.b.update { updateScoreMode(scoreMode, it) }
    }
}
