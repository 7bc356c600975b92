/*
 * Forwards the given game id to the favorites use case holder's add.
 */
package org.galtalin.games_section.feature.popular.presentation

internal suspend fun PopularOneXGamesViewModel.addLastAction(gameId: Long) {
    favoritesUseCaseHolder.add(gameId)
}
