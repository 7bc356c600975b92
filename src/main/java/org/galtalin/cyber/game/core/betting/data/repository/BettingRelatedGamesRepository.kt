/*
 * Data access for live games: the project's best live games, and the live games tied to one game
 * by sport, subSport and champId.
 */
package org.galtalin.cyber.game.core.betting.data.repository

import org.galtalin.betting.core.zip.model.bet.GameZip

interface BettingRelatedGamesRepository {
    suspend fun getBestLiveGames(ref: Long, country: Int, isAuth: Boolean, userId: Long): List<GameZip>

    suspend fun getRelatedLiveGames(
        country: Int,
        userId: Long,
        sportId: Long,
        subSport: Long,
        champId: Long,
        gameId: Long,
        authorized: Boolean,
    ): List<GameZip>
}
