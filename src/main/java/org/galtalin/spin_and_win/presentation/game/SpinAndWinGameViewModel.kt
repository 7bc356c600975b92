/*
 * Runs one spin-and-win session. Bets, the chosen sector and the last result live in the
 * repository, while this view model keeps the screen's flows (bet, sectors, event, spinning,
 * balance) and reacts to game commands from the session. Creation subscribes to commands, then
 * loads the balance, restores the current game and sends the start command, in that order.
 * playAction sends the bets and raises spinning, and the screen answers with onSpinEnd, which
 * clears the flag and finishes the game.
 */
package org.galtalin.spin_and_win.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.GameState
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.spin_and_win.data.SpinAndWinRepository
import org.galtalin.spin_and_win.domain.model.SpinAndWinBetType
import org.galtalin.ui_core.utils.launchSafe

class SpinAndWinGameViewModel(val session: GameSession, val repository: SpinAndWinRepository) : ViewModel() {
    val commandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val dispatchers = CoroutineDispatchers()
    /**
     * stateHolder, stateStore and betsStore all name the same repository object.
     */
    val stateHolder = repository
    val stateStore = repository
    val betsStore = repository
    val gameState = MutableStateFlow(SpinAndWinGameStateSignal(false))
    val betState = MutableStateFlow<SpinAndWinState>(BetTypeState(repository.betType))
    val sectorsState = MutableStateFlow<SpinAndWinState?>(null)
    val event = MutableStateFlow<SpinAndWinEvent?>(null)
    val spinning = MutableStateFlow(false)
    val shownBalance = MutableStateFlow(0.0)
    /**
     * Current reads the wrapped value on each call, so it returns the latest session bonus or game
     * state.
     */
    val bonusFlow = Current { session.bonus.value }
    val stateProvider = Current { gameState.value }
    val balance get() = this
    var gameJob: Job? = null
    var pendingJob: Job? = null
    private val handleCommand = HandleCommandAdapter(this)

    init {
        // Each collected command goes to the adapter for as long as viewModelScope lives.
        viewModelScope.launch { commandUseCase.observeCommand().collect { handleCommand(it) } }
        launchUi {
            shownBalance.value = session.loadBalance().money
            loadCurrentGameAction()
            addCommandAction(BaseGameCommand.GameStartCommand)
        }
    }

    /**
     * Errors go to handleGameErrorAction in a new launchUi, so an error thrown there is routed the
     * same way again.
     */
    fun launchUi(block: suspend () -> Unit): Job = viewModelScope.launchSafe(onError = { launchUi { handleGameErrorAction(it) } }) { block() }

    fun getBetsUseCase() = repository.bets

    suspend fun balanceCurrencyUseCase() = session.loadBalance().currencySymbol

    fun selectType(type: SpinAndWinBetType) {
        repository.betType = type
        updateBetState(BetTypeState(type))
    }

    /** The balance shown: the account's money less the bets placed, [betSum] the last of them. */
    fun update(betSum: Double) {
        // Example: money 100.0 with bets of 10.0 and 5.0 shows 85.0; a null current balance counts
        // as 0.0.
        shownBalance.value = (session.currentBalance()?.money ?: 0.0) - repository.bets.value.sumOf { it.sum }
    }

    suspend fun playAction() {
        // repository.play also stores the result, and the screen later reads its win sum.
        val result = repository.play(session.loadBalance().id)
        shownBalance.value = result.newBalance
        session.gameStateUseCase.update(true)
        // Set last, because the screen reacts to true by calling onSpinEnd.
        spinning.value = true
    }

    fun onSpinEnd() {
        spinning.value = false
        launchUi { gameFinishedAction() }
    }

    fun resetGame() {
        repository.bets.value = emptyList()
        // Also resets betState to BetTypeState(EMPTY).
        selectType(SpinAndWinBetType.EMPTY)
        // Null blanks the won-sectors line on screen.
        sectorsState.value = null
        gameState.value = SpinAndWinGameStateSignal(false)
        session.gameStateUseCase.state.value = GameState.DEFAULT
    }

    fun showBonus(value: GameBonus) {
        session.bonus.value = value
    }

    /**
     * Recomputes the shown balance from the current balance and the placed bets.
     */
    fun restoreGame() = update(0.0)

    fun send(event: SpinAndWinEvent) {
        this.event.value = event
    }

    fun updateGameState(signal: SpinAndWinGameStateSignal) {
        gameState.value = signal
    }

    fun updateState(signal: SpinAndWinGameStateSignal) = updateGameState(signal)

    fun updateBetState(state: SpinAndWinState) {
        betState.value = state
    }

    fun updateSectorsState(state: SpinAndWinState) {
        sectorsState.value = state
    }

    class Current<T>(private val value: () -> T) {
        fun current(): T = value()
    }
}
