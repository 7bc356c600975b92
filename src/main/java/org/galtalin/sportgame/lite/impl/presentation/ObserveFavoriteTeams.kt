/*
 * Collects favorite teams and writes each emitted list into favoriteTeams via store.b.update.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.update

internal suspend fun GameLiteViewModel.observeFavoriteTeams() {
    favoriteTeamsUseCase.observeFavoriteTeams().collect { teams ->
        store.b.update { it.copy(favoriteTeams = teams) }
    }
}
