/*
 * Fetches the parent game afresh and emits a single result telling whether it lists the requested
 * sub-game.
 */
package org.galtalin.sportgame.core.domain.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.galtalin.sportgame.core.data.SportGameRepository
import org.galtalin.sportgame.core.domain.models.LaunchSubGameScenarioResult

/** Finds the game that the sub-game [subGameId] of [gameId] opens. */
class LaunchSubGameScenario(private val repository: SportGameRepository) {
    operator fun invoke(
        subGameId: Long,
        isLive: Boolean,
        gameId: Long,
        sportId: Long,
        hasGameInsights: Boolean,
        hasRounds: Boolean,
        screenType: String,
    ): Flow<LaunchSubGameScenarioResult> = flow {
        // Null when the parent game is missing or lists no sub-game with that id; with duplicate
        // ids the first one wins.
        val subGame = repository.api.game(gameId)?.subGames?.firstOrNull { it.id == subGameId }
        // Success carries the game the sub-game opens, not its own id. For example, sub-game 3
        // with gameId 42 gives Success(42).
        emit(if (subGame == null) LaunchSubGameScenarioResult.NotFound(subGameId) else LaunchSubGameScenarioResult.Success(subGame.gameId))
    }
}
