/*
 * Runs the sub-game launch scenario with the given ids plus rounds and screen type from the
 * current state, launching a coroutine on the io dispatcher to handle each result until the flow
 * ends.
 */
package org.galtalin.sportgame.lite.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.galtalin.ui_core.utils.launchCatching

internal suspend fun GameLiteViewModel.launchSubGameFlow(
    subGameId: Long,
    isLive: Boolean,
    gameId: Long,
    sportId: Long,
    hasGameInsights: Boolean
) = launchSubGameScenario(
    subGameId,
    isLive,
    gameId,
    sportId,
    hasGameInsights,
    currentState().hasRounds,
    currentState().screenType.param
).onEach { result ->
    viewModelScope.launchCatching(
        ::handleLaunchSubGameScenarioResultCallback,
        null,
        coroutineDispatchers.io,
        handleLaunchSubGameScenarioResultBlock(gameId, result)
    )
}
    .catch { e -> e.printStackTrace() }
    .collect()

private fun handleLaunchSubGameScenarioResultCallback(
    exception: Throwable
) {
    exception.printStackTrace()
}
