package org.galtalin.core.domain

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.core.domain.usecases.ErrorHandlerUseCase
import org.galtalin.core.domain.usecases.GameCommandUseCase
import org.galtalin.core.domain.usecases.game_state.GameStateUseCase
import org.galtalin.core.domain.usecases.game_state.ResetGameStateUseCase
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.onexcore.data.configs.TypeAccount

/**
 * What the parts of one open game screen share: the game, its command bus, its state, the bonus
 * in play, the bet and the balance the game is played on.
 */
class GameSession(
    val gameId: Long,
    val minBet: Double,
    val maxBet: Double,
    private val balances: BalanceRepositoryImpl,
) {
    val gameCommandUseCase = GameCommandUseCase()
    val errorHandlerUseCase = ErrorHandlerUseCase()
    /**
     * A round's start or end clears the last error; a finished round leaves the game idle: the balance panel reads the
     * account's money again.
     */
    val gameStateUseCase = GameStateUseCase(MutableStateFlow(GameState.DEFAULT), errorHandlerUseCase::clear) { gameCommandUseCase(commands.GameStateCommand.Idle) }
    val resetGameStateUseCase = ResetGameStateUseCase(gameStateUseCase, gameCommandUseCase, errorHandlerUseCase)
    val bonus = MutableStateFlow(GameBonus.DEFAULT_BONUS)
    val fastBets = FastBetType.entries.associateWith { minBet * (it.ordinal + 1) }.toMutableMap()
    var betSum = 0.0
    var lastBetSum = 0.0
    var autoSpinAmount = AutoSpinAmount.AUTOSPIN_5

    val balanceFeature = GamesBalanceFeature(balances)
    val game = Game(gameId)
    val gameInfo: Game get() = game

    val isGameStarted: Boolean get() = state != GameState.DEFAULT

    val state: GameState get() = gameStateUseCase()

    /** The balance chosen for games, else the primary one; null before the balances are loaded. */
    fun currentBalance(): BalanceModel? {
        val all = balances.balancesFlow.value
        return all.firstOrNull { it.id == balances.screenBalanceId(BalanceScreenType.GAMES) }
            ?: all.firstOrNull { it.typeAccount == TypeAccount.PRIMARY }
    }

    suspend fun loadBalance(): BalanceModel =
        currentBalance() ?: balances.refresh(BalanceRefreshType.NOW, withRetry = false).let { currentBalance()!! }

    fun setBalance(balance: BalanceModel) {
        balances.saveBalances(balances.balancesFlow.value.map { if (it.id == balance.id) balance else it })
        balances.setScreenBalance(BalanceScreenType.GAMES, balance)
    }

    fun currencySymbol(): String = currentBalance()?.currencySymbol.orEmpty()

    data class Game(val gameId: Long)
}
