/*
 * Backs the fast bet menu. It observes the session's commands of type gamecommand.GameCommand for
 * the life of the view model, and it turns a chip click into a BetValueChanged command carrying
 * that chip's value from the session. Events for the view go out through actions, and the inner
 * helpers read fast bet values, the minimum bet and the currency from the session on every call.
 */
package org.galtalin.core.presentation.menu.instant_bet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import gamecommand.GameCommand
import org.galtalin.core.domain.CoroutineDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.galtalin.core.domain.FastBetType
import org.galtalin.core.domain.GameSession

/** The instant (fast) bet menu of a game screen: three fast-bet chips and the bet button. */
class OnexGameInstantBetViewModel(private val session: GameSession) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val dispatchers = CoroutineDispatchers()
    /**
     * Holds up to 64 events, the default buffer, before a send suspends.
     */
    val actions = Channel<InstantBetEvent>(Channel.BUFFERED)
    val fastBetValues = FastBetValues()
    val betSettings = BetSettings()
    val balanceCurrencyUseCase = BalanceCurrencyUseCase()

    init {
        viewModelScope.launch {
            gameCommandUseCase.observeCommand()
                .filterIsInstance<GameCommand>()
                .catch { observeCommandError(it) }
                .collect { handleCommand(it) }
        }
    }

    fun onFastBetClicked(type: FastBetType) {
        // The chip's value is read from the session when the coroutine runs, so it reflects the
        // session's current fast bet for that type.
        viewModelScope.launch { executeAddCommand(gamecommand.BetValueChanged(type, fastBetValues.getBetValue(type))) }
    }

    inner class FastBetValues {
        fun getBetValue(type: FastBetType): Double = session.fastBets.getValue(type)
    }

    inner class BetSettings {
        /**
         * The session's minimum bet serves as the default.
         */
        fun getDefaultBet(): Double = session.minBet
    }

    inner class BalanceCurrencyUseCase {
        suspend fun getCurrency(): String = session.loadBalance().currencySymbol
    }
}

sealed class InstantBetEvent

data class BetButtonStateEvent(val isClickable: Boolean) : InstantBetEvent()

data class BetChangedEvent(val type: FastBetType, val value: Double, val currency: String) : InstantBetEvent()
