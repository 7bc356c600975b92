/*
 * Runs the game launch scenario with flags from the current state and launches a coroutine on the
 * io dispatcher to handle each result, suspending until the flow ends.
 */
package org.galtalin.sportgame.lite.impl.presentation

import androidx.lifecycle.viewModelScope
import gamedomain.LaunchGameParams
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.galtalin.ui_core.utils.launchCatching

internal suspend fun GameLiteViewModel.launchGameFlow(
    params: LaunchGameParams,
) = launchGameScenario(
    params,
    currentState().isCacheable,
    null,
    currentState().screenType.param,
    currentState().hasRounds
)
    .onEach { result ->
        viewModelScope.launchCatching(
            ::handleResultDataTypeCallback,
            null,
            coroutineDispatchers.io,
            handleResultDataTypeBlock(result)
        )
    }
    .catch { t -> handleLaunchGameFlowError(t) }
    .collect()

private fun handleResultDataTypeCallback(
    exception: Throwable
) {
    exception.printStackTrace()
}
