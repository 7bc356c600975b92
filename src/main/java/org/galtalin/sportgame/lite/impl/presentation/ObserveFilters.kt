/*
 * Collects filter updates and applies one only when the selection changes. The first filter,
 * arriving while nothing is selected, is just stored without loading anything. After that, a
 * filter whose id differs from the current selection goes through handleFilterChanged, then
 * reloads the whole game or loads its sub game, and is then stored. A filter with the same id as
 * the selection is ignored.
 */
package org.galtalin.sportgame.lite.impl.presentation

import gamefilters.DefaultGameFilter
import gamefilters.MainGameFilter
import gamemodels.GameLiteParams
import kotlinx.coroutines.flow.update
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType

internal suspend fun GameLiteViewModel.observeFilters() {
    filtersUseCase.observeFilters().collect { updateFilter ->
        val currentState = currentState()
        // Built from the state snapshot taken at the start of this emission.
        val gameParams = GameLiteParams(currentState.gameId, currentState.gameConditionType, currentState.sportId)
        if (currentState().selectedFilter == null) {
            store.b.update { it.copy(selectedFilter = updateFilter) }
        } else {
            val selectedFilter = currentState().selectedFilter
            if (selectedFilter == null || updateFilter.id != selectedFilter.id) {
                store.x { handleFilterChanged(updateFilter) }
                // Main and default filters reload the whole game, any other filter loads its sub game
                when (updateFilter) {
                    is MainGameFilter -> loadGame(gameParams)
                    is DefaultGameFilter -> loadGame(gameParams)
                    else -> loadSubGame(
                        updateFilter.id,
                        updateFilter.name,
                        currentState.sportId,
                        currentState.gameConditionType == GameConditionType.LIVE,
                        remoteConfig().subGamesEnabled
                    )
                }
                // The new filter is stored only after the load call, so the id check above
                // compares against the previous selection.
                store.b.update { it.copy(selectedFilter = updateFilter) }
            }
        }
    }
}
