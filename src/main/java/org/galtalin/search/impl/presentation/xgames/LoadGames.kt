/*
 * Loads the games list once through the view model's loader and writes it into the shared state,
 * with copy leaving the other fields unchanged.
 */
package org.galtalin.search.impl.presentation.xgames

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import searchmodel.LoadedGamesContent
import searchmodel.XGamesSearchState

class LoadGames(
    private val scope: XGamesSearchViewModel
) {

    suspend fun loadGames() {
        val games = scope.gamesLoader.loadGames()
        (scope.stateHolder.b as MutableStateFlow<XGamesSearchState>).update {
            it.copy(games = LoadedGamesContent(games))
        }
    }
}
