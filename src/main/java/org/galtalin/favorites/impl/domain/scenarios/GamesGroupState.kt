/*
 * Wraps a group's games as a success, or as a failure that keeps its games beside the error.
 */
package org.galtalin.favorites.impl.domain.scenarios

import games.GameModel

sealed class GamesGroupState(private val games: List<GameModel>) {
    fun games() = games
}

class GamesGroupSuccess(games: List<GameModel>) : GamesGroupState(games)

class GamesGroupFailure(games: List<GameModel>, val throwable: Throwable) : GamesGroupState(games)
