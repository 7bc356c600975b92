/*
 * Backs the options menu. menuState holds what the menu shows, channel carries one-off
 * OptionsAction values, actionsFlow replays the last ConnectionErrorEvent, and online tracks
 * connectivity. Two coroutines start on creation and live as long as the view model: one observes
 * the session's commands of type f41.GameCommand, and the other runs subscribeConnectionAction.
 * The setters change menuState through copies, so each touches only its own fields.
 */
package org.galtalin.core.presentation.menu.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import f41.GameCommand
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.core.domain.AutoSpinAmount
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.usecases.ValueProvider
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider

/** The options menu of a game screen: auto-spin amount, luxury panel and the menu's visibility. */
class OnexGameOptionsViewModel(
    private val session: GameSession,
    val internetConnectionProvider: InternetConnectionProvider,
) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val dispatcherProvider = CoroutineDispatchers()
    val gameInfo = GameInfo()
    val gameSession = session
    val gameDataUseCase = GameDataUseCase()
    val autoSpinAmountProvider = ValueProvider { session.autoSpinAmount }
    /**
     * True only while the session's state equals GameState.DEFAULT, and it is re-read each time
     * the provider is invoked.
     */
    val loadingProvider = ValueProvider { session.state == org.galtalin.core.domain.GameState.DEFAULT }
    val isLoading = MutableStateFlow(false)
    val isInitialized = MutableStateFlow(true)
    val online = MutableStateFlow(false)
    val menuState = MutableStateFlow(OptionsMenuState())
    val actionsFlow = MutableSharedFlow<ConnectionErrorEvent>(replay = 1)
    val channel = Channel<OptionsAction>(Channel.BUFFERED)
    /**
     * Without the rename, the property's getter would compile to getConnectionState() and clash on
     * the JVM with the function of that name declared below.
     */
    @get:JvmName("connectionStateFlag")
    var connectionState = true
    var isLuxuryShown = false

    /** Whether the player has an account to play from; without one, bonuses stay hidden. */
    val isFlagSet: Boolean get() = session.currentBalance() != null

    init {
        viewModelScope.launch {
            gameCommandUseCase.observeCommand()
                .filterIsInstance<GameCommand>()
                .catch { observeCommandError(it) }
                .collect { handleCommand(it) }
        }
        viewModelScope.launch { subscribeConnectionAction() }
    }

    fun sendChannelAction(action: OptionsAction) {
        viewModelScope.launch { sendChannelActionAction(action) }
    }

    fun sendAction(event: ConnectionErrorEvent) {
        viewModelScope.launch { sendActionAction(event) }
    }

    fun sendOnline(isOnline: Boolean) {
        online.value = isOnline
    }

    /**
     * Reads online, which sendOnline sets, not connectionState.
     */
    fun getConnectionState(): Boolean = online.value

    /**
     * False while the active bonus is a free bet bonus.
     */
    fun isAutoSpinAvailable(): Boolean = !session.bonus.value.bonusType.isFreeBetBonus()

    fun resetState() {
        // Replaces the whole state with defaults, so the menu also becomes invisible and the
        // luxury panel hidden. isLuxuryShown is reset with it to stay in step.
        menuState.value = OptionsMenuState()
        isLuxuryShown = false
    }

    fun clearState() {
        // Keeps visible and luxuryVisible as they are.
        menuState.update { it.copy(error = false, gameStateShown = false) }
    }

    fun setVisible(visible: Boolean) {
        menuState.update { it.copy(visible = visible) }
    }

    fun showGameState() {
        menuState.update { it.copy(gameStateShown = true) }
    }

    fun hideGameState() {
        menuState.update { it.copy(gameStateShown = false) }
    }

    fun setVisibleLuxury() {
        // isLuxuryShown and luxuryVisible are set together, and resetState clears both.
        isLuxuryShown = true
        menuState.update { it.copy(luxuryVisible = true) }
    }

    fun setVisibleError() {
        menuState.update { it.copy(error = true) }
    }

    fun setAutoSpinAmountUseCase(amount: AutoSpinAmount) {
        session.autoSpinAmount = amount
        // The session is written before the action is sent, so a view reacting to
        // AutoSpinAmountChanged finds the new amount already in the session.
        sendChannelAction(AutoSpinAmountChanged(amount))
    }

    fun onResetClicked() {
        viewModelScope.launch { resetAction() }
    }

    inner class GameInfo {
        fun state() = session.state
    }

    inner class GameDataUseCase {
        /**
         * Returns this same object.
         */
        val repository get() = this

        /**
         * Read from the session on every access.
         */
        val gameNotFinished: Boolean get() = session.state.gameIsInProcess()
    }
}

data class OptionsMenuState(
    val visible: Boolean = false,
    val luxuryVisible: Boolean = false,
    val gameStateShown: Boolean = false,
    val error: Boolean = false,
)
