/*
 * Collects the sub-game scenario flow for one sub-game until it completes or fails. invoke passes
 * the ids, the live status, insights availability and the current scenario flag and mode. Each
 * result gets a fresh LaunchSubGameResultAction, which hands it to the view model in a separate
 * coroutine. An upstream exception goes to LaunchSubGameErrorHandler and stops collection.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal class LaunchSubGameFlowAction(
    private val viewModel: GameAdvancedViewModel,
    private val subGameId: Long,
    private val isLive: Boolean,
    private val gameId: Long,
    private val sportId: Long,
    private val hasGameInsights: Boolean
) {
    suspend operator fun invoke() {
        // The arguments are positional, and here the flag comes before the mode, so keep this
        // order when changing the call.
        viewModel.subGameScenario
            .invoke(
                subGameId,
                isLive,
                gameId,
                sportId,
                hasGameInsights,
                viewModel.state.scenarioFlag,
                viewModel.state.scenarioMode.param
            )
            .onEach { result -> LaunchSubGameResultAction(viewModel, gameId)(result) }
            .catch { e -> LaunchSubGameErrorHandler()(e) }
            .collect()
    }
}
