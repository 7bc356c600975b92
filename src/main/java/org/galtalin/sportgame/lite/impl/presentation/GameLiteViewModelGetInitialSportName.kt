/*
 * Loads the sport name for the current sportId into state; an empty name is stored as null.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.update

internal suspend fun GameLiteViewModel.getInitialSportName() {
    val initialSportName = getInitialSportNameUseCase(currentState().sportId).takeIf { it.isNotEmpty() }
    stateHolder.state.update { currentState ->
        currentState.copy(sportName = initialSportName)
    }
}
