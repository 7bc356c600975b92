/*
 * Wraps the game's server API and keeps the last game state it returned. Each call reads a fresh
 * token from the token lambda and stores the result in dataSource before returning it, so getValue
 * reflects the latest response. Before any call, getValue returns an empty default state.
 */
package org.galtalin.apple_fortune.data.repositories

import gamestate.AppleFortuneGameState
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonus

interface AppleFortuneApi {
    suspend fun getActiveGame(token: String, gameId: Long): AppleFortuneGameState?

    suspend fun createGame(token: String, balanceId: Long, bonusId: Long, betSum: Double, gameId: Long): AppleFortuneGameState

    suspend fun makeStep(token: String, balanceId: Long, actionStep: Int, position: Int, gameId: Long): AppleFortuneGameState

    suspend fun takeMoney(token: String, balanceId: Long, actionStep: Int, gameId: Long): AppleFortuneGameState
}

class AppleFortuneGameRepositoryImpl(private val api: AppleFortuneApi, private val token: () -> String) {
    val dataSource = DataSource()

    fun getValue(): AppleFortuneGameState = dataSource.state

    private fun hold(state: AppleFortuneGameState) = state.also { dataSource.state = it }

    /**
     * No active game gives a fresh default state, which also replaces whatever state was held
     * before.
     */
    suspend fun getActiveGame(gameId: Long) = hold(api.getActiveGame(token(), gameId) ?: DataSource().state)

    /**
     * accountBalanceId is what the API receives as its balance id.
     */
    suspend fun createGame(balanceId: Long, bonusId: Long, accountBalanceId: Long, betSum: Double, gameId: Long) =
        hold(api.createGame(token(), accountBalanceId, bonusId, betSum, gameId))

    suspend fun makeStep(balanceId: Long, actionStep: Int, position: Int, gameId: Long) =
        hold(api.makeStep(token(), balanceId, actionStep, position, gameId))

    /**
     * The parameter order differs from the API's: actionStep comes before balanceId here and after
     * it in the call.
     */
    suspend fun takeMoney(actionStep: Int, balanceId: Long, gameId: Long) = hold(api.takeMoney(token(), balanceId, actionStep, gameId))

    class DataSource {
        // Zero ids and amounts, UNDEFINED status, empty lists and the default bonus.
        var state = AppleFortuneGameState(0L, 0, 0.0, 0.0, StatusBetEnum.UNDEFINED, 0.0, emptyList(), emptyList(), emptyList(), GameBonus.DEFAULT_BONUS, emptyList())
    }
}
