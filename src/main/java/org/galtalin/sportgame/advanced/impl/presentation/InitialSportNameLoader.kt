/*
 * Looks up the sport name for the state's current sportId and copies it into stateFlow.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update

internal suspend fun GameAdvancedViewModel.loadInitialSportName() {
    val sportName = getSportNameUseCase(state.value.sportId)
    stateFlow.update { it.copy(sportName = sportName) }
}
