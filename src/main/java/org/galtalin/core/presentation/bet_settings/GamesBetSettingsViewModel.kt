package org.galtalin.core.presentation.bet_settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.galtalin.core.domain.AutoSpinAmount
import org.galtalin.core.domain.FastBetType
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.GameCommands
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.usecases.ValueProvider

/** The bet settings panel of a game screen: currency, auto-spin amount and the fast bets. */
class GamesBetSettingsViewModel(private val session: GameSession) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val autoSpinAmountStore = AutoSpinAmountStore()
    val mantissaUseCase = MantissaUseCase()
    val balanceCurrencyUseCase = BalanceCurrencyUseCase()
    val currencyProvider = ValueProvider { session.currencySymbol() }
    val spinSettingsProvider = ValueProvider { session.autoSpinAmount }
    val featureFlagsProvider = ValueProvider { session.bonus.value.bonusType.isFreeBetBonus().not() }
    val balanceProvider = ValueProvider { session.currentBalance() }
    val eventChannel = Channel<GamesBetSettingsEvent>(Channel.BUFFERED)
    val states = MutableSharedFlow<GamesBetSettingsState>(replay = 16)

    init {
        viewModelScope.launch {
            getMantissa()
            onViewsLoaded()
        }
        viewModelScope.launch {
            gameCommandUseCase.observeCommand()
                .catch { onObserveCommandError(it) }
                .collect { observeCommandHandler(it) }
        }
    }

    fun sendState(state: GamesBetSettingsState) {
        states.tryEmit(state)
    }

    fun fastBetList(): List<FastBetType> = FastBetType.entries

    suspend fun loadFastBet(type: FastBetType) {
        sendState(GamesBetSettingsState.FastBetLoaded(type, session.fastBets.getValue(type)))
    }

    /** A change of the bet limit, mode, amount or type reloads the settings. */
    fun handleCommand(command: GameCommand) {
        if (command is GameCommands) viewModelScope.launch { onViewsLoaded() }
    }

    inner class AutoSpinAmountStore {
        fun save(amount: AutoSpinAmount) {
            session.autoSpinAmount = amount
        }
    }

    /** The number of decimals of a bet in the balance's currency. */
    inner class MantissaUseCase {
        fun execute(): Int = 2
    }

    inner class BalanceCurrencyUseCase {
        suspend fun execute(): String = session.loadBalance().currencySymbol
    }
}
