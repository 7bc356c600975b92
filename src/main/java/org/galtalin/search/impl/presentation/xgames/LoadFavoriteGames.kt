/*
 * Keeps the favorite-games field of the view model's shared search state current. Unauthorized
 * users get the field reset to empty. Authorized users get a live favorites stream that is mapped
 * and handed to the view model's collector.
 */
package org.galtalin.search.impl.presentation.xgames

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import searchmodel.EmptyGamesContent
import searchmodel.LoadedGamesContent
import searchmodel.XGamesSearchState

class LoadFavoriteGames(
    private val scope: XGamesSearchViewModel
) {

    suspend fun loadFavoriteGames() {
        if (!scope.authorizationChecker.isAuthorized()) {
            // Without authorization the favorites block is reset instead of loaded
            (scope.stateHolder.b as MutableStateFlow<XGamesSearchState>).update {
                it.copy(favoriteGames = EmptyGamesContent)
            }
        } else {
            // An empty list becomes EmptyGamesContent, so two empty lists in a row emit only once
            // after distinctUntilChanged. The call suspends while the upstream flow runs.
            scope.favoriteGamesUseCase.getFavoriteGames().map { if (it.isEmpty()) EmptyGamesContent else LoadedGamesContent(it) }
                .distinctUntilChanged()
                .collect(ViewModelFlowCollector(scope, 0))
        }
    }
}
