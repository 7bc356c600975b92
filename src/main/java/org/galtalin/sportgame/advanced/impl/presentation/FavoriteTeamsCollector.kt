/*
 * Copies each emitted favourite-team list into the screen state, leaving every other field
 * unchanged.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import favorites.FavoriteTeam
import kotlinx.coroutines.flow.update

internal class FavoriteTeamsCollector(
    private val viewModel: GameAdvancedViewModel
) {
    suspend operator fun invoke(favoriteTeams: List<FavoriteTeam>) {
        // update may run its lambda more than once under contention, so updateFavoriteTeams only
        // builds a copy.
        viewModel.stateHolder.b.update {
            updateFavoriteTeams(favoriteTeams, it)
        }
    }

    private fun updateFavoriteTeams(
        favoriteTeams: List<FavoriteTeam>,
        state: GameAdvancedState
    ): GameAdvancedState {
        return state.copy(
            favoriteTeams = favoriteTeams
        )
    }
}
