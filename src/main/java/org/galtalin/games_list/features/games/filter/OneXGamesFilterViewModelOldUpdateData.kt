/*
 * Reloads games from the use case, applies them, then refreshes UI state.
 */
package org.galtalin.games_list.features.games.filter

internal suspend fun OneXGamesFilterViewModelOld.updateData() {
    games = useCase.loadGames()
    applyLoadedGames()
    updateUiState()
}
