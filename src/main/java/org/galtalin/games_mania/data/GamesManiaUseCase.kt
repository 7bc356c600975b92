package org.galtalin.games_mania.data

import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.GameSession

/** The game's card repository and the balance it is played on. */
class GamesManiaUseCase(private val session: GameSession, val cardRepository: GamesManiaRepository) {
    val balanceRepository: GamesManiaUseCase get() = this
    val dataSource: GamesManiaUseCase get() = this
    val lastBalance: BalanceModel? get() = session.currentBalance()

    fun getCurrencySymbol(): String = session.currencySymbol()
}
