/*
 * Holds the flows and callbacks of a delayed game's options menu on top of one GameSession. On
 * creation it starts two coroutines in viewModelScope. One collects GameCommand values from the
 * session's command stream into an ObserveCommandHandler. The other runs subscribeConnection on
 * the default dispatcher, with HandleConnectionError as its error callback. Auto-spin state flows
 * one way: selectedAmount is seeded from the session, AmountProvider reads that flow, and
 * AutoSpinAmountStore writes back to the session only. The emit methods launch one coroutine per
 * call, so callers never suspend.
 */
package org.galtalin.core.presentation.menu.options.delay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import f41.GameCommand
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.galtalin.core.domain.AutoSpinAmount
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.usecases.FeatureToggle
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import org.galtalin.ui_core.utils.launchSafe

/** The options menu of a delayed game: auto-spin, its timer and the menu's buttons. */
class OnexGameDelayOptionsViewModel(
    private val session: GameSession,
    val internetConnectionProvider: InternetConnectionProvider,
) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val dispatchers = CoroutineDispatchers()
    val autoSpinEnabled = MutableStateFlow(false)
    /**
     * The toggle reads autoSpinEnabled each time it is asked, so it follows later changes to the
     * flow instead of keeping the value it had at construction.
     */
    val autoSpinProvider = FeatureToggle { autoSpinEnabled.value }
    /**
     * This is the session's own state flow, not a copy, so every observer of the session sees the
     * same values.
     */
    val userStateProvider: StateFlow<GameState> = session.gameStateUseCase.state
    val gameConfigUseCase = GameConfig(session.game)
    val busyFlag = MutableStateFlow(true)
    val readyFlag = MutableStateFlow(true)
    /**
     * The buttons start disabled and stay so until setButtonsEnabled(true) is called.
     */
    val buttonsEnabled = MutableStateFlow(false)
    val autoSpinAmountStore = AutoSpinAmountStore()
    val amountProvider = AmountProvider()
    /**
     * Seeded once; saving through AutoSpinAmountStore changes only session.autoSpinAmount, so this
     * flow keeps its old value until it is set directly.
     */
    val selectedAmount = MutableStateFlow(session.autoSpinAmount)
    /**
     * A view that subscribes late still receives the 16 most recent events; older ones drop out of
     * the replay cache.
     */
    val actions = MutableSharedFlow<DelayOptionsEvent>(replay = 16)
    /**
     * Each element sent here is received by a single collector, and senders suspend only once the
     * default-sized buffer is full.
     */
    val channel = Channel<ChannelEvent>(Channel.BUFFERED)
    var autoSpinActive = false
    var isDomainActive = true
    /**
     * The job of the running auto-spin timer, or null when none runs.
     */
    var autoSpinTimer: Job? = null

    init {
        viewModelScope.launch {
            // The catch comes after filterIsInstance, so it handles upstream failures only; after
            // the first such failure the flow completes and no more commands arrive.
            gameCommandUseCase.observeCommand()
                .filterIsInstance<GameCommand>()
                .catch { observeCommandError(it) }
                .collect(ObserveCommandHandler(this@OnexGameDelayOptionsViewModel)::invoke)
        }
        viewModelScope.launchSafe(onError = HandleConnectionError(this), context = dispatchers.default) {
            subscribeConnection()
        }
    }

    fun gameInfoUseCase(): GameState = session.state

    /**
     * True only for IN_PROCESS, read from the session at call time.
     */
    fun isGameActiveUseCase(): Boolean = session.state == GameState.IN_PROCESS

    fun emitEvent(event: DelayOptionsEvent) {
        // The coroutine is tied to viewModelScope, so an event emitted while the ViewModel is
        // being cleared may never be sent.
        viewModelScope.launch { sendAction(event) }
    }

    fun emitAction(event: ChannelEvent) {
        viewModelScope.launch { sendChannelAction(event) }
    }

    fun setButtonsEnabled(enabled: Boolean) {
        buttonsEnabled.value = enabled
    }

    fun clearTimer() {
        autoSpinTimer?.cancel()
        // Dropping the reference lets a second call, or a call with no timer, do nothing.
        autoSpinTimer = null
    }

    fun stopAutoSpinFlow() {
        autoSpinActive = false
    }

    fun resetBetAmount() {
        session.betSum = 0.0
    }

    /**
     * Cancels the timer, marks auto-spin inactive, then disables the buttons; repeated calls are
     * harmless because clearTimer accepts a null job.
     */
    fun handleGameOver() {
        clearTimer()
        stopAutoSpinFlow()
        setButtonsEnabled(false)
    }

    fun onResetClicked() {
        viewModelScope.launch { reset() }
    }

    /**
     * Inner, so it writes straight to the enclosing ViewModel's session.
     */
    inner class AutoSpinAmountStore {
        fun save(amount: AutoSpinAmount) {
            session.autoSpinAmount = amount
        }
    }

    inner class AmountProvider {
        fun getAmount(): AutoSpinAmount = selectedAmount.value
    }

    class GameConfig(val game: GameSession.Game)
}

/** What the menu tells its view. */
sealed class DelayOptionsEvent

data class ConnectionErrorEvent(val originalMessage: String) : DelayOptionsEvent()

data object AutoSpinAmountFormatEvent : DelayOptionsEvent()

data class GameStopEvent(val state: GameState) : DelayOptionsEvent()

data class GameStartedEvent(val game: GameSession.Game) : DelayOptionsEvent()

data class BetValueChangedEvent(val autoSpinEnabled: Boolean) : DelayOptionsEvent()

/**
 * A plain class: two instances never compare equal, unlike the data objects beside it.
 */
class BetResetEvent : DelayOptionsEvent()

data object BetAmountChangedEvent : DelayOptionsEvent()

sealed class ChannelEvent

data class GameDomainEvent(val isDefault: Boolean) : ChannelEvent()
