/*
 * Keeps allMarketsExpanded in the state equal to the latest value from marketsUseCase; the call
 * suspends until that flow completes.
 */
package org.galtalin.sportgame.action_menu.impl.presentation

import kotlinx.coroutines.flow.update

internal suspend fun ActionMenuViewModel.observeAllMarketsExpandedState() {
    marketsUseCase()
        .collect { isExpanded ->
            stateFlow.update { it.copy(allMarketsExpanded = isExpanded) }
        }
}
