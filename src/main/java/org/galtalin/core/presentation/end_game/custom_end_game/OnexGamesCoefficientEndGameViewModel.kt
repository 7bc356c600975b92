/*
 * Runs the end-game panel of a coefficient game on the shared GameSession. viewState holds the
 * panel, actions carries one-off EndGameAction values, and the session's command flow is observed
 * for the life of the view model. The work for commands, errors, actions and clicks lives in the
 * separate OnexGamesCoefficientEndGameViewModel… classes, and a new instance of one is built for
 * each call and given this view model. The small use case methods read or write the session's bet,
 * bonus, balance and currency directly, so they reflect the session at the moment of the call.
 */
package org.galtalin.core.presentation.end_game.custom_end_game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import commands.GameCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import navigation.PaymentNavigator
import navigation.Router
import org.galtalin.core.domain.GameSession
import org.galtalin.games_section.api.models.GameBonus
import kotlin.coroutines.CoroutineContext

/** The end-game panel of a coefficient game: win or loss, multiplier and the bet of the next game. */
class OnexGamesCoefficientEndGameViewModel(
    private val session: GameSession,
    val router: Router,
    val paymentNavigator: PaymentNavigator,
) : ViewModel() {
    val addCommandUseCase = session.gameCommandUseCase
    val handleGameErrorUseCase = session.errorHandlerUseCase
    val resetGameStateUseCase = session.resetGameStateUseCase
    val balanceFeature = session.balanceFeature
    val viewState = MutableStateFlow(CoefficientEndGameState())
    val actions = Channel<EndGameAction>(Channel.BUFFERED)
    /**
     * Dispatchers.Main.immediate runs work at once when already on the main thread instead of
     * posting it.
     */
    val launchContext: CoroutineContext = Dispatchers.Main.immediate

    init {
        viewModelScope.launch {
            // Inside catch, this is the flow's FlowCollector, not the view model, so that is what
            // the error handler receives, whereas collect names the view model explicitly. A new
            // handler object is built for every command.
            addCommandUseCase.observeCommand()
                .filterIsInstance<GameCommand>()
                .catch { OnexGamesCoefficientEndGameViewModelObserveCommand2()(this, it) }
                .collect { OnexGamesCoefficientEndGameViewModelObserveCommand1(this@OnexGamesCoefficientEndGameViewModel)(it) }
        }
    }

    fun getBonusUseCase(): GameBonus = session.bonus.value

    fun getBetSumUseCase(): Double = session.betSum

    fun setBetSumUseCase(sum: Double) {
        // Overwrites the session bet, which the delayed bet panel also reads.
        session.betSum = sum
    }

    fun getDefaultBetSumUseCase(): Double = session.minBet

    fun saveLastBetSumUseCase(sum: Double) {
        // lastBetSum is a separate session field from betSum, and writing one leaves the other
        // unchanged.
        session.lastBetSum = sum
    }

    /** A game of several steps keeps the panel as it is between its steps. */
    fun isMultiStepGameUseCase(): Boolean = false

    /**
     * True when the session has no current balance.
     */
    fun isInactiveAccountUseCase(): Boolean = session.currentBalance() == null

    /**
     * Always returns true.
     */
    fun blockInactiveAccountGamesUseCase(): Boolean = true

    fun isBonusGameActivatedUseCase(): Boolean = !session.bonus.value.isDefault()

    fun getCurrencySymbolUseCase(): String = session.currencySymbol()

    fun sendAction(action: EndGameAction) {
        // Returns at once, and the action is handled in a viewModelScope coroutine.
        viewModelScope.launch { OnexGamesCoefficientEndGameViewModelSendAction1(this@OnexGamesCoefficientEndGameViewModel, action)() }
    }

    fun onPlayAgainClicked() {
        viewModelScope.launch { OnexGamesCoefficientEndGameViewModelPlayAgainClicked1(this@OnexGamesCoefficientEndGameViewModel)() }
    }

    fun onReplenishClicked() {
        viewModelScope.launch { OnexGamesCoefficientEndGameViewModelReplenishClicked1(this@OnexGamesCoefficientEndGameViewModel)() }
    }
}

/**
 * By default the panel is enabled and shows no win, a multiplier of 0.0, a bet of 0.0 and action
 * number 0.
 */
data class CoefficientEndGameState(
    val isEnabled: Boolean = true,
    val isWin: Boolean = false,
    val currencySymbol: String = "",
    val multiplierValue: Double = 0.0,
    val isReturnHalfBonusBet: Boolean = false,
    val isGameOver: Boolean = false,
    val betAmount: Double = 0.0,
    val actionNumber: Int = 0,
)

sealed class EndGameAction

data class EndGameVisibilityAction(val isVisible: Boolean) : EndGameAction()
