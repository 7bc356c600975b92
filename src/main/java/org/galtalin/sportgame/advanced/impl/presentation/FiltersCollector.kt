/*
 * Handles each combined emission of the selected sub-game and filter, and decides whether to only
 * record them or to relaunch or reopen the game. While the state lacks either selection, the pair
 * is just stored. After that, the filter's category and the sub-game id are compared with the
 * stored ones. A category change wins over a sub-game change. State changes go through
 * stateHolder.b updates or stateHolder.x actions, and the chosen ids are mirrored into
 * savedStateHandle.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import filters.AllCategoriesFilter
import filters.CategoryFilter
import filters.GameFilter
import gamelaunch.GameLaunchParams
import kotlinx.coroutines.flow.update
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType
import subgames.LinkedSubGame
import subgames.SpecialSubGame
import subgames.SubGame

internal class FiltersCollector(
    private val viewModel: GameAdvancedViewModel
) {
    suspend operator fun invoke(subGame: SubGame, filter: GameFilter) {
        val currentState = viewModel.currentState<GameAdvancedState>()
        val gameId = currentState.gameId
        val sportId = currentState.sportId
        val conditionType = currentState.conditionType
        // params holds the ids read before any action runs, and the sub-game branches below still
        // use it.
        val params = GameLaunchParams(
            gameId = gameId,
            sportId = sportId,
            conditionType = conditionType
        )

        // AllCategoriesFilter maps to a null category and CategoryFilter to its own id. The when
        // has no else, so it compiles only while these two cases cover every GameFilter.
        val filterCategoryId = when (filter) {
            is AllCategoriesFilter -> null
            is CategoryFilter -> filter.categoryId
        }

        // Until both a sub-game and a filter are stored, the emission is only recorded and nothing
        // is launched.
        if (viewModel.currentState<GameAdvancedState>().selectedSubGame == null ||
            viewModel.currentState<GameAdvancedState>().selectedFilter == null
        ) {
            viewModel.stateHolder.b.update {
                updateFilterState(subGame, filter, it)
            }
        } else {
            // For example, a stored categoryId of 5 and an incoming CategoryFilter with 7 relaunch
            // with 7, even if the sub-game differs too.
            if (filterCategoryId != viewModel.currentState<GameAdvancedState>().categoryId) {
                viewModel.stateHolder.x(
                    FilterStateAction(2, filter, viewModel)
                )
                // State is read again after the action, so the launch uses the ids that the action
                // left behind.
                val newState = viewModel.currentState<GameAdvancedState>()
                val newParams = GameLaunchParams(
                    gameId = newState.gameId,
                    sportId = newState.sportId,
                    conditionType = newState.conditionType
                )
                viewModel.launchGame(
                    params = newParams,
                    categoryId = when (filter) {
                        is AllCategoriesFilter -> null
                        is CategoryFilter -> filter.categoryId
                    }
                )
            } else if (subGame.id != viewModel.currentState<GameAdvancedState>().subGameId) {
                // A new sub-game causes a launch or open only under the all-categories filter.
                // With a category filter active, it is just recorded.
                if (filterCategoryId == null) {
                    viewModel.stateHolder.x(
                        FilterStateAction(4, subGame, viewModel)
                    )
                    when (subGame) {
                        is LinkedSubGame -> {
                            // A linked sub-game is launched under its own game id, keeping the
                            // current sport and condition.
                            viewModel.subGameJob?.cancel()

                            viewModel.launchGame(
                                params = GameLaunchParams(
                                    gameId = subGame.gameId,
                                    sportId = params.sportId,
                                    conditionType = params.conditionType
                                ),
                                categoryId = null
                            )
                        }

                        is SpecialSubGame -> {
                            // clearGame receives the special sub-game's game id, while the
                            // relaunch still uses the original params.
                            viewModel.clearGame(sportId, subGame.gameId)
                            viewModel.launchGame(params = params, categoryId = null)
                        }

                        else -> {
                            // Other sub-games open as a category keyed by their own id.
                            viewModel.subGameJob?.cancel()
                            viewModel.openGameByCategory(
                                categoryId = subGame.id,
                                gameId = subGame.gameId(),
                                sportId = sportId,
                                isLive = conditionType == GameConditionType.LIVE,
                                isDemoMode = viewModel.gameParams().demoMode
                            )
                        }
                    }
                } else {
                    viewModel.stateHolder.b.update {
                        updateSubGameState(subGame, it)
                    }
                }
            }
        }
    }

    /**
     * Builds the full selection and writes both ids into savedStateHandle as a side effect, inside
     * the update lambda.
     */
    private fun updateFilterState(
        subGame: SubGame,
        filter: GameFilter,
        state: GameAdvancedState
    ): GameAdvancedState {
        val categoryId = when (filter) {
            is AllCategoriesFilter -> null
            is CategoryFilter -> filter.categoryId
        }

        val newState = state.copy(
            selectedSubGame = subGame,
            selectedFilter = filter,
            subGameId = subGame.id,
            categoryId = categoryId
        )
        viewModel.savedStateHandle["KEY_SUB_GAME_ID"] = newState.subGameId
        viewModel.savedStateHandle["KEY_CATEGORY_ID"] = newState.categoryId
        return newState
    }

    /**
     * Only the sub-game changes here; the stored filter and categoryId keep their values.
     */
    private fun updateSubGameState(
        subGame: SubGame,
        state: GameAdvancedState
    ): GameAdvancedState {
        val newState = state.copy(
            selectedSubGame = subGame,
            subGameId = subGame.id
        )
        viewModel.savedStateHandle["KEY_SUB_GAME_ID"] = newState.subGameId
        return newState
    }
}
