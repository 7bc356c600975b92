package hl2

import org.galtalin.core.domain.GameSession

/** What a new game is created with: the active balance, the bet, the bonus and the game service [repository]. */
class CreateGameScenario(private val session: GameSession, val repository: Any) {
    val getActiveBalanceUseCase get() = this
    val getBetSumUseCase get() = this
    val getBonusUseCase get() = this
    val createGameUseCase get() = this

    fun getActiveBalance() = session.currentBalance()

    fun getBetSum() = session.betSum.takeIf { it > 0 } ?: session.minBet

    fun getBonus() = session.bonus.value
}

class GetActiveGameUseCase(val repository: Any)
