/*
 * Hands one sub-game scenario result and its game id to the view model in a new coroutine on the
 * default dispatcher, so the flow collector does not wait for processing.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import androidx.lifecycle.viewModelScope
import gamemodel.SubGameScenarioResult
import org.galtalin.ui_core.utils.launchSafely

internal class LaunchSubGameResultAction(
    private val viewModel: GameAdvancedViewModel,
    private val gameId: Long
) {
    suspend operator fun invoke(result: SubGameScenarioResult) {
        // This returns right after launching. Errors inside onSubGameScenarioResult are printed
        // through onError instead of reaching the flow's catch.
        viewModel.viewModelScope.launchSafely(
            onError = Throwable::printStackTrace,
            dispatcher = viewModel.dispatchers.default,
            block = { viewModel.onSubGameScenarioResult(result, gameId) }
        )
    }
}
