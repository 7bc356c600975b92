/*
 * Drives the end-game panel from the shared GameSession. It exposes panel state through
 * gameStateFlow and one-off events through commandQueue, and it reacts to game commands observed
 * from the session's command use case. Only commands of type commands.GameCommand reach
 * observeCommand. The button handlers launch coroutines, so views call them without suspending.
 * The bet and the currency are read from the session on every call, and updateBonus copies a bonus
 * type into the state.
 */
package org.galtalin.core.presentation.end_game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import commands.GameCommand
import commands.InitErrorCommand
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.PaymentNavigator
import navigation.Router
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.core.domain.GameSession
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.games_section.api.models.GameBonusType

/** The end-game panel of a game screen: the result, "play again" and "replenish". */
class OnexGameEndGameViewModel(
    private val session: GameSession,
    val router: Router,
    val balanceNavigator: PaymentNavigator,
) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val resetGameStateUseCase = session.resetGameStateUseCase
    val balanceFeature = session.balanceFeature
    val gameState = session
    val coroutineDispatchers = CoroutineDispatchers()
    val gameInfoUseCase = GameInfoUseCase()
    val balanceTracker = BalanceTracker()
    val gameStateFlow = MutableStateFlow(EndGameState())
    val commandQueue = Channel<EndGameEvent>(Channel.BUFFERED)
    var balanceAmount = 0.0

    init {
        viewModelScope.launch {
            // catch sits after the filter and before collect, so it handles failures of the
            // command flow only. A throw inside observeCommand is not caught here, and after catch
            // runs the collection ends.
            gameCommandUseCase.observeCommand()
                .filterIsInstance<GameCommand>()
                .catch { observeCommandError(it) }
                .collect { observeCommand(it) }
        }
    }

    /**
     * Returns the bonus the session holds at this moment.
     */
    fun bonusUseCase(): GameBonus = session.bonus.value

    fun updateBonus(bonusType: GameBonusType) {
        // update applies the copy atomically, so a concurrent change to another field of the state
        // is not lost.
        gameStateFlow.update { it.copy(bonusType = bonusType) }
    }

    /** Whether the balance is reloaded after an init error instead of configuring the next game. */
    fun domainStateToggle(): Boolean = false

    /**
     * Always returns false, as does testToggle.
     */
    fun luxuryToggle(): Boolean = false

    fun testToggle(): Boolean = false

    fun sendEvent(event: EndGameEvent) {
        viewModelScope.launch { sendAction(event) }
    }

    suspend fun showRestartOptions(command: InitErrorCommand) {
        // Suspends until the balance loads, then passes its id to onAccountChanged.
        onAccountChanged(session.loadBalance().id)
    }

    /** The bet the next game starts with on [accountId]: the last bet, else the minimum bet. */
    fun betAmountUseCase(gameId: Long, accountId: Long): Double = session.betSum.takeIf { it > 0 } ?: session.minBet

    /**
     * Loads the balance again on each call just to read its currency symbol.
     */
    suspend fun balanceCurrencyUseCase(): String = session.loadBalance().currencySymbol

    fun onPlayAgainClicked() {
        viewModelScope.launch { playAgainClicked() }
    }

    fun onReplenishClicked() {
        viewModelScope.launch { replenishClicked() }
    }

    inner class GameInfoUseCase {
        /**
         * True whenever the session's bonus is not the default one.
         */
        fun getIsBonusGame(): Boolean = !session.bonus.value.isDefault()
    }

    /**
     * A nested class, not inner, so it holds no reference to the view model or the session. It
     * keeps only the last amount passed to track.
     */
    class BalanceTracker {
        var tracked = 0.0

        fun track(amount: Double) {
            tracked = amount
        }
    }
}

/**
 * Starts with isConfiguredForNext true, a zero balance, an empty currency symbol and no bonus.
 */
data class EndGameState(
    val isConfiguredForNext: Boolean = true,
    val balance: Double = 0.0,
    val currencySymbol: String = "",
    val bonusType: GameBonusType = GameBonusType.NOTHING,
)

sealed class EndGameEvent

data class ErrorMessageEvent(val shouldBeginGame: Boolean) : EndGameEvent()
