/*
 * Turns a filter pick or a sub-game pick into a new state and also writes the chosen id into the
 * view model's saved-state handle. The state holder runs it as a reducer.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import filters.CategoryFilter
import filters.GameFilter
import subgames.SubGame

/** Stores a new selection: [tag] 2 a filter (with its category), 4 a sub-game. */
internal class FilterStateAction(private val tag: Int, private val payload: Any, private val viewModel: GameAdvancedViewModel) {
    fun reduce(state: GameAdvancedState): GameAdvancedState = when (tag) {
        2 -> {
            val filter = payload as GameFilter
            // A filter that is not a CategoryFilter clears categoryId to null, and that null is
            // saved as well.
            state.copy(selectedFilter = filter, categoryId = (filter as? CategoryFilter)?.categoryId)
                .also { viewModel.savedStateHandle["KEY_CATEGORY_ID"] = it.categoryId }
        }
        else -> {
            // Any tag other than 2 takes this branch, so the payload must then be a SubGame.
            val subGame = payload as SubGame
            state.copy(selectedSubGame = subGame, subGameId = subGame.id)
                .also { viewModel.savedStateHandle["KEY_SUB_GAME_ID"] = it.subGameId }
        }
    }
}
