/*
 * Runs the game scenario flow and hands each emitted result to the view model. invoke builds the
 * flow from the constructor's params and market type plus the state's scenario flags. It then
 * collects the flow until it completes. Each ResultDataType goes to handleResultDataType.
 * Exceptions from upstream or from onEach reach handleLaunchGameFlowError and end collection.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import androidx.lifecycle.viewModelScope
import gamemodel.GameParams
import gamemodel.ResultDataType
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.galtalin.ui_core.utils.launchSafely

internal class LaunchGameFlowAction(
    private val viewModel: GameAdvancedViewModel,
    private val params: GameParams,
    private val marketType: Long?
) {
    suspend operator fun invoke() {
        // The state flags are read once, when invoke is called, so later state changes do not
        // alter the running flow.
        viewModel.gameScenarios
            .invoke(
                params,
                viewModel.state.gameScenarioFlag,
                marketType,
                viewModel.state.scenarioMode.param,
                viewModel.state.scenarioFlag,
            )
            .onEach(::handleResultDataType)
            .catch<Any?> { e -> handleLaunchGameFlowError(e) }
            .collect()
    }

    // Each result is handled in its own coroutine of the view model scope.
    private fun handleResultDataType(data: ResultDataType) {
        // Returns right after launching. A failure inside onResultDataType goes to printStackTrace
        // through onError and never reaches the flow's catch.
        viewModel.viewModelScope.launchSafely(
            onError = Throwable::printStackTrace,
            dispatcher = viewModel.dispatchers.default,
            block = { viewModel.onResultDataType(data) }
        )
    }
}
