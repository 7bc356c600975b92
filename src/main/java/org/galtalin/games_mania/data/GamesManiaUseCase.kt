/*
 * Wraps the card API so that callers pass only an account id. Each call reads the current token
 * from the supplied lambda. The balance and the currency symbol come from the game session.
 */
package org.galtalin.games_mania.data

import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.GameSession

/** The game's card service and the balance it is played on. */
class GamesManiaUseCase(private val session: GameSession, private val api: GamesManiaApi, private val token: () -> String) {
    /**
     * All three aliases return this same object.
     */
    val cardRepository: GamesManiaUseCase get() = this
    val balanceRepository: GamesManiaUseCase get() = this
    val dataSource: GamesManiaUseCase get() = this
    val lastBalance: BalanceModel? get() = session.currentBalance()

    suspend fun getCard(accountId: Long): GamesManiaCard = api.getCard(token(), accountId)

    suspend fun play(accountId: Long, bet: Double): GamesManiaCard = api.play(token(), accountId, bet)

    fun getCurrencySymbol(): String = session.currencySymbol()
}
