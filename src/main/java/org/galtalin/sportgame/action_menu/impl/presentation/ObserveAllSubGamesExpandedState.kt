/*
 * Copies each value of the repository's allSubGamesExpanded flow into the state's
 * allSubGamesExpanded field; the call returns only once that flow completes.
 */
package org.galtalin.sportgame.action_menu.impl.presentation

import kotlinx.coroutines.flow.update

internal suspend fun ActionMenuViewModel.observeAllSubGamesExpandedState() {
    subGamesUseCase.repository.allSubGamesExpanded
        .collect { isExpanded ->
            stateFlow.update { it.copy(allSubGamesExpanded = isExpanded) }
        }
}
