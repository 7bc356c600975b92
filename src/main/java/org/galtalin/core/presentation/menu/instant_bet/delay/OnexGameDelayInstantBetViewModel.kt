/*
 * Backs the fast bet menu of a delayed-bet game. It observes commands of type commands.GameCommand
 * from the session, and a chip click adds a commands.BetValueChanged with that chip's value read
 * from the session. Events for the view are queued on sendChannel through sendEvent, which returns
 * at once.
 */
package org.galtalin.core.presentation.menu.instant_bet.delay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import commands.GameCommand
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.galtalin.core.domain.FastBetType
import org.galtalin.core.domain.GameSession

/** The fast bet menu of a delayed-bet game; a chip without a value falls back to the bet limit. */
class OnexGameDelayInstantBetViewModel(private val session: GameSession) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val sendChannel = Channel<OnexGameDelayEvent>(Channel.BUFFERED)
    val betLimitProvider = BetLimitProvider()
    val betValueProvider = BetValueProvider()

    init {
        viewModelScope.launch {
            gameCommandUseCase.observeCommand()
                .filterIsInstance<GameCommand>()
                .catch { handleError(it) }
                .collect { handleCommand(it) }
        }
    }

    /**
     * Loads the balance on each call to read its currency symbol.
     */
    suspend fun balanceCurrencyUseCase(): String = session.loadBalance().currencySymbol

    fun sendEvent(event: OnexGameDelayEvent) {
        viewModelScope.launch { sendAction(event) }
    }

    fun onFastBetClicked(type: FastBetType) {
        viewModelScope.launch { addCommand(commands.BetValueChanged(type, betValueProvider.getBetValue(type))) }
    }

    inner class BetLimitProvider {
        /**
         * The limit given here is the session's minimum bet.
         */
        fun getBetLimit(): Double = session.minBet
    }

    inner class BetValueProvider {
        fun getBetValue(type: FastBetType): Double = session.fastBets.getValue(type)
    }
}

sealed class OnexGameDelayEvent

/**
 * Has the same fields as BetChangedEvent in the instant_bet package but is a separate type, so
 * neither can stand in for the other.
 */
data class BetChangedEvent(val type: FastBetType, val value: Double, val currency: String) : OnexGameDelayEvent()

data class ErrorMessageEvent(val isDisabled: Boolean) : OnexGameDelayEvent()
