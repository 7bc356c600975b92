/*
 * Wraps the dragons api and keeps the last state any call returned in gameState, which others read
 * through state. The token lambda runs on every request, so each call uses the current token.
 * getActiveGame turns network failures into a no-connection result instead of throwing.
 */
package org.galtalin.dragons_gold.data.repositories

import gamemodels.GameState2
import java.io.IOException
import org.galtalin.core.domain.*
import org.galtalin.dragons_gold.data.DragonsGoldApi
import org.galtalin.games_section.api.models.GameBonus

interface DragonsGoldGameRepository {
    suspend fun makeStep(balanceId: Long, gameId: Long, step: Int, subGameId: Long): GameState2

    suspend fun takeMoney(gameId: Long, balanceId: Long, subGameId: Long): GameState2
}

class DragonsGoldRepositoryImpl(private val api: DragonsGoldApi, private val token: () -> String) : DragonsGoldGameRepository {
    val localDataSource get() = this
    /**
     * The initial state until the first call returns: zero id, undefined status, default bonus,
     * empty lists.
     */
    var gameState = GameState2(0L, 0, 0.0, 0.0, StatusBetEnum.UNDEFINED, 0.0, emptyList(), emptyList(), emptyList(), GameBonus.DEFAULT_BONUS, emptyList())
    val state get() = gameState

    suspend fun createGame(accountId: Long, bonusId: Long, balanceId: Long, betSum: Double, gameId: Long) =
        api.createDragonsGame(token(), accountId, bonusId, balanceId, betSum, gameId).also { gameState = it }

    /** The server's unfinished game; no connection where the server can't be reached. */
    suspend fun getActiveGame(gameId: Long): ActiveGame = try {
        // Only a non-null game replaces the stored state.
        val game = api.activeDragonsGame(token(), gameId)?.also { gameState = it }
        // No game gives DEFAULT and any game gives IN_PROCESS, even a finished one. connection is
        // true because the request returned.
        ActiveGame(if (game == null) GameState.DEFAULT else GameState.IN_PROCESS, true, game)
    } catch (e: IOException) {
        // Only IOException is caught; other exceptions propagate.
        ActiveGame(GameState.DEFAULT, false, null)
    }

    /**
     * gameId goes to the api's stateId parameter.
     */
    override suspend fun makeStep(balanceId: Long, gameId: Long, step: Int, subGameId: Long) =
        api.makeDragonsStep(token(), balanceId, gameId, step, subGameId).also { gameState = it }

    /**
     * Likewise, gameId is passed as the api's stateId.
     */
    override suspend fun takeMoney(gameId: Long, balanceId: Long, subGameId: Long) =
        api.takeDragonsMoney(token(), gameId, balanceId, subGameId).also { gameState = it }

    data class ActiveGame(val status: GameState, val connection: Boolean, val game: GameState2?)
}
