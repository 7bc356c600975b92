/*
 * Reacts to connectivity changes for the game screen. On connect it relaunches the game or opens a
 * category, choosing by the stored subGameId, and then starts a combined collection of sub-game
 * and filter updates. On disconnect it cancels the view model's running jobs. Every decision reads
 * GameAdvancedState through viewModel.currentState. The jobs it creates or cancels are fields of
 * the view model, and FiltersCollector also cancels one of them.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import androidx.lifecycle.viewModelScope
import gamelaunch.GameLaunchParams
import kotlinx.coroutines.flow.combine
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType
import org.galtalin.ui_core.utils.launchCatching

internal class ConnectionStateCollector(
    private val viewModel: GameAdvancedViewModel
) {
    suspend operator fun invoke(isConnected: Boolean) {
        if (isConnected) {
            val currentState = viewModel.currentState<GameAdvancedState>()
            val gameId = currentState.gameId
            val sportId = currentState.sportId
            val conditionType = currentState.conditionType
            // params is built from the snapshot read at connect time, and every branch below that
            // launches uses it.
            val params = GameLaunchParams(gameId, conditionType, sportId)
            // When the stored subGameId equals the game's own id, the game is relaunched with the
            // stored categoryId.
            if (gameId == viewModel.currentState<GameAdvancedState>().subGameId) {
                viewModel.launchGame(
                    params = params,
                    categoryId = viewModel.currentState<GameAdvancedState>().categoryId
                )
            } else if (viewModel.currentState<GameAdvancedState>().subGameId == 0L) {
                // A subGameId of 0 takes the same launch path as the match above.
                viewModel.launchGame(
                    params = params,
                    categoryId = viewModel.currentState<GameAdvancedState>().categoryId
                )
            } else if (viewModel.currentState<GameAdvancedState>().subGameId == -746L) {
                // For subGameId -746 the game is cleared first and then relaunched without any
                // category.
                viewModel.clearGame(sportId, gameId)
                viewModel.launchGame(params = params, categoryId = null)
            } else {
                // Any other subGameId is opened as a category; for example, subGameId 12 under a
                // LIVE condition opens category 12 with isLive true.
                viewModel.openGameByCategory(
                    categoryId = viewModel.currentState<GameAdvancedState>().subGameId,
                    gameId = gameId,
                    sportId = sportId,
                    isLive = conditionType == GameConditionType.LIVE,
                    isDemoMode = viewModel.gameParams().demoMode
                )
            }

            // Collects sub game and filter changes together while connected
            val subGameFlow = viewModel.sourceProvider.subGameFlow()
            val filterState = viewModel.filtersInteractor.repository.dataSource.filterState
            // Each connect assigns a new observeJob. combine waits until both flows have emitted
            // once, then calls a fresh FiltersCollector on every later emission from either flow.
            viewModel.observeJob = launchCatching(
                combine(subGameFlow, filterState, FiltersCollector(viewModel)::invoke),
                viewModel.viewModelScope,
                ::filtersErrorLogger
            )
        } else {
            // The safe calls skip any job that was never started.
            viewModel.filterJob?.cancel()
            viewModel.observeJob?.cancel()
            viewModel.subGameJob?.cancel()
        }
    }
}
