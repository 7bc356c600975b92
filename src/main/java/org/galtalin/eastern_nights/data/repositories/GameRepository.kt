/*
 * Wraps the eastern nights api, reading the token and balance on each call, and stores every
 * returned state in its local data source as the current game. When the server has no active game,
 * getActiveGame stores and returns a built empty state instead of null.
 */
package org.galtalin.eastern_nights.data.repositories

import fl2.GameState2
import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonus

interface EasternNightsApi {
    suspend fun getActiveGame(token: String, accountId: Long): GameState2?

    suspend fun createGame(token: String, accountId: Long, bonusId: Long, balanceId: Long, betSum: Double): GameState2

    suspend fun takeStep(token: String, sessionId: Long, balanceId: Long, step: Int): GameState2

    suspend fun takeMoney(token: String, sessionId: Long, balanceId: Long): GameState2
}

class GameRepository(private val api: EasternNightsApi, private val token: () -> String, private val balance: suspend () -> BalanceModel) {
    val localDataSource = LocalDataSource()

    /**
     * Returns the same state, so each call can wrap its api result in one expression.
     */
    private fun hold(state: GameState2) = state.also { localDataSource.currentGame = it }

    /**
     * The fallback state uses zeros, the default bonus, undefined status and an empty list.
     */
    suspend fun getActiveGame() = hold(
        api.getActiveGame(token(), balance().id) ?: GameState2(0, 0, 0.0, GameBonus.DEFAULT_BONUS, 0, 1.0, 0.0, StatusBetEnum.UNDEFINED, emptyList()),
    )

    suspend fun createGame(accountId: Long, bonusId: Long, balanceId: Long, betSum: Double) = hold(api.createGame(token(), accountId, bonusId, balanceId, betSum))

    suspend fun takeStep(sessionId: Long, balanceId: Long, step: Int) = hold(api.takeStep(token(), sessionId, balanceId, step))

    suspend fun takeMoney(sessionId: Long, balanceId: Long) = hold(api.takeMoney(token(), sessionId, balanceId))

    class LocalDataSource {
        // Null until the first call returns.
        var currentGame: GameState2? = null
    }
}
