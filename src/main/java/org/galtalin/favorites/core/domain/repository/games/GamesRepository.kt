/*
 * Loads live or line sport games by id, taking the same filters, user, zone sport ids and
 * sport-name dictionary for both.
 */
package org.galtalin.favorites.core.domain.repository.games

import dp0.SportGame

interface GamesRepository {
    suspend fun getLiveGames(ids: List<Long>, cut: Boolean, cfView: Int, userId: Long, zoneSportIds: List<Long>, dictionary: Map<Long, String>): List<SportGame>

    suspend fun getLineGames(ids: List<Long>, cut: Boolean, cfView: Int, userId: Long, zoneSportIds: List<Long>, dictionary: Map<Long, String>): List<SportGame>
}
