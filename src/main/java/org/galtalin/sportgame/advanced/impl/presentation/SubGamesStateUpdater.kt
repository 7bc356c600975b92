package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ud5.FavoriteSubGame
import ud5.SubGame

/**
 * Обновляет состояние ViewModel на основе списка вторичных игр (с учётом избранного).
 * Использует CAS-цикл через [MutableStateFlow.update] для атомарного обновления стейта.
 */
internal class SubGamesStateUpdater(
    private val viewModel: GameAdvancedViewModel
) {
    suspend operator fun invoke(subGames: List<SubGame>) {
        val stateFlow = viewModel.stateHolder.b
        stateFlow.update { updateState(subGames, it) }
    }

    private fun updateState(subGames: List<SubGame>, current: GameAdvancedState): GameAdvancedState {
        // Only FavoriteSubGame entries count, so an empty list or one with no favorites disables
        // the bet map.
        val favoriteGames = subGames.filterIsInstance<FavoriteSubGame>()
        return current.copy(
            isBetMapEnabled = favoriteGames.isNotEmpty()
        )
    }
}
