/*
 * Wraps CrystalApi and the game session for the crystal game. The coefficient and play calls pass
 * through to the API, with the token and language read from providers at call time. play stores
 * the returned game in currentGame. The aliasing properties all return this same repository.
 */
package org.galtalin.crystal.data.repositories

import crystalmodels.CrystalGameModel
import org.galtalin.core.domain.GameSession
import org.galtalin.games_section.api.models.GameBonus

interface CrystalApi {
    suspend fun crystalCoeffs(key: String): Map<String?, Any?>

    suspend fun playCrystal(token: String, accountId: Long, betSum: Double, bonus: GameBonus): CrystalGameModel
}

class CrystalRepository(private val session: GameSession, private val api: CrystalApi, private val token: () -> String, private val language: () -> String) {
    val dataSource get() = this
    val params get() = this
    val localDataSource get() = this
    val repository get() = this
    val gamesRepository get() = this
    val gameDataSource get() = this
    var currentGame = CrystalGameModel(0)
    val bonus get() = session.bonus.value
    /**
     * Never below the minimum bet; a session bet of 0.0 with minBet 0.1 gives 0.1.
     */
    val betSum get() = session.betSum.coerceAtLeast(session.minBet)
    val activeBalance get() = session.currentBalance()

    suspend fun fetchCoeffs(key: String) = api.crystalCoeffs(key)

    fun getRequestKey() = language()

    /**
     * currentGame changes only after the API call returns; a failed call keeps the previous game.
     */
    suspend fun play(betSum: Double, balanceId: Long, bonus: GameBonus) = api.playCrystal(token(), balanceId, betSum, bonus).also { currentGame = it }
}
