/*
 * Runs roulette rounds and holds what the fragment shows. Bets live in the interactor's shared
 * data. play loads the balance, sends the bets and stores the new balance, and only then pushes
 * the landed sector on spin. Spins and actions travel through unlimited channels that hold them
 * until the fragment reads them, while bets, result and the bet limit are state flows.
 */
package org.galtalin.african_roulette.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import models.Bet
import moneyformat.BetAmountFormatter
import org.galtalin.african_roulette.data.AfricanRouletteInteractor
import org.galtalin.african_roulette.domain.models.AfricanRouletteBetType
import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.GameBonusCommand
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.usecases.ValueProvider
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.ui_core.utils.launchOnScope

class AfricanRouletteViewModel(private val session: GameSession, val interactor: AfricanRouletteInteractor) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val gameStateUseCase = session.gameStateUseCase
    val gameBonus = ValueProvider { session.bonus.value }
    val betLimit = BetLimit()
    var playJob: Job? = null
    val bets = MutableStateFlow<List<Bet>>(emptyList())
    val spin = Channel<AfricanRouletteBetType>(Channel.UNLIMITED)
    val result = MutableStateFlow("")
    val actions = Channel<Any>(Channel.UNLIMITED)

    init {
        // catch handles a failure of the command flow, and after that the collection ends.
        gameCommandUseCase.observeCommand().onEach { handleCommand(it) }.catch { handleFlowError(it) }.launchIn(viewModelScope)
        // Every change to the interactor's bets reaches observeBets, including the empty list that
        // resetGame sets.
        interactor.repository.data.flow.onEach { observeBets(it) }.catch { observeBetsError(it) }.launchIn(viewModelScope)
        // A failed first balance load is ignored here; play loads the balance again.
        viewModelScope.launch { runCatching { session.loadBalance() } }
    }

    fun setState(state: Any) {
        // Show writes the win from the stored result; any other state appends round over to the
        // current text.
        result.value = when (state) {
            is AfricanRouletteWinState.Show -> "Win: ${BetAmountFormatter.format(interactor.repository.data.betResult.winSum)} ${balanceCurrencyUseCase()}"
            else -> "${result.value} (round over)"
        }
    }

    fun send(action: AfricanRouletteAction) = actions.trySend(action)

    fun sendAction(action: AfricanRouletteBetAction) = actions.trySend(action)

    fun updateBets(list: List<Bet>) {
        bets.value = list
    }

    fun showError(throwable: Throwable) = errorHandlerUseCase(throwable)

    /**
     * True only while a job stored in playJob is still active; false when none is stored.
     */
    fun isLocked(): Boolean = playJob?.isActive == true

    fun resetGame() {
        gameStateUseCase.state.value = GameState.DEFAULT
        // The bets are cleared before the limit update, so left returns to the full maxBet.
        interactor.repository.data.flow.value = emptyList()
        betLimit.update(0.0)
        result.value = ""
    }

    fun setBetType(type: AfricanRouletteBetType) = interactor.resetBetType(type)

    fun finishGame() = gameStateUseCase.update(false)

    fun selectBonus(type: GameBonusType) {
        // The bonus is stored first, so the command carries the new choice.
        session.bonus.value = GameBonus(bonusType = type)
        gameCommandUseCase(GameBonusCommand(session.bonus.value))
    }

    /**
     * If any step throws, onError reports it and neither the balance nor spin changes. The new
     * balance is saved before the sector goes out.
     */
    fun play(): Job = viewModelScope.launchOnScope(onError = { viewModelScope.launch { handleGameError(it) } }) {
        gameStateUseCase.update(true)
        val account = session.loadBalance()
        val played = interactor.play(account.id)
        session.setBalance(account.copy(money = played.newBalance))
        spin.send(played.sector)
    }

    fun restoreBalance(model: BalanceModel?) {
        result.value = "Balance: ${model?.money?.let(BetAmountFormatter::format)} ${balanceCurrencyUseCase()}"
    }

    fun balanceProvider(): BalanceModel? = session.currentBalance()

    fun currentBalanceProvider(): BalanceModel? = balanceProvider()

    fun balanceCurrencyUseCase(): String = session.currencySymbol()

    inner class BetLimit {
        val left = MutableStateFlow(session.maxBet)

        fun update(betSum: Double) {
            // left is maxBet minus the total of the current bets: maxBet 100 with bets of 10 and
            // 25 leaves 65.
            left.value = session.maxBet - interactor.repository.data.bets().sumOf { it.amount }
        }
    }
}
