/*
 * Loads the related live games and then the best live games for one game, using the current user
 * id.
 */
package org.galtalin.cyber.game.core.betting.domain

import org.galtalin.betting.core.zip.model.bet.GameZip
import org.galtalin.cyber.game.core.betting.data.repository.BettingRelatedGamesRepository

/** The live games of a game's championship and the best live games besides it. */
class GetRelatedGamesUseCase(
    private val repository: BettingRelatedGamesRepository,
    private val userId: () -> Long,
    private val projectId: Long,
) {
    suspend operator fun invoke(gameId: Long, sportId: Long, subSportId: Long, champId: Long, country: Int = 0): Pair<List<GameZip>, List<GameZip>> {
        val userId = userId()
        // A user id above zero counts as authorized.
        val related = repository.getRelatedLiveGames(country, userId, sportId, subSportId, champId, gameId, userId > 0)
        // The game itself is dropped from the best list; for gameId 5 any best entry with gameId 5
        // is removed.
        val best = repository.getBestLiveGames(projectId, country, userId > 0, userId).filter { it.gameId != gameId }
        return related to best
    }
}
