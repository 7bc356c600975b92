/*
 * Shows the Reloading state for two seconds, then returns the UI to Idle.
 */
package org.galtalin.rules.impl.presentation

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun RulesWebViewModel.reloadClick() {
    state.update { RulesWebUiState.Reloading }
    // The caller stays suspended here, so Idle is set 2000 ms after Reloading.
    delay(2000)
    state.update { RulesWebUiState.Idle }
}
