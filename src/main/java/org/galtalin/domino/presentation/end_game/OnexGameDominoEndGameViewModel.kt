/*
 * Backs the domino end-of-game panel with a state flow for balance, currency, bonus type and
 * free-bet flag, plus a progress flag. Most collaborators come from the GameSession, and several
 * properties such as balanceInteractor and component return the view model itself. On creation it
 * subscribes to game commands and loads the session balance for the account-changed path. User
 * actions start through launchSafe, each with its own error handler.
 */
package org.galtalin.domino.presentation.end_game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import commands.BonusTypeChanged
import commands.GameCommand
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.PaymentNavigator
import navigation.Router
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.GameState
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.ui_core.utils.launchSafe

/** The domino game's end-of-round panel: the balance it plays on, the bonus, "play again" and "top up". */
class OnexGameDominoEndGameViewModel(val session: GameSession, private val router: Router, private val paymentNavigator: PaymentNavigator) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val resetGameStateUseCase = session.resetGameStateUseCase
    val dispatchers = CoroutineDispatchers()
    val gameConfig = session
    val stateFlow = MutableStateFlow(DominoEndGameState())
    val progress = MutableStateFlow(ProgressEvent(false))
    /**
     * Reads the session bonus each time it is called, not once at construction.
     */
    val bonusUseCase: () -> GameBonus = { session.bonus.value }
    val betUseCase = BetUseCase()
    var balance: BalanceModel? = null
    /**
     * These return this instance, so calls made through them land on the view model's own methods.
     */
    val balanceInteractor get() = this
    val component get() = this
    val balanceManager get() = this
    val screenBalanceTypeManager get() = this
    val balanceNavigator get() = this
    val balanceScreen get() = router

    init {
        viewModelScope.launch {
            // catch only sees errors from upstream, meaning the command flow and the type filter.
            // Errors thrown in handleCommand during collect do not reach it.
            gameCommandUseCase.observeCommand().filterIsInstance<GameCommand>().catch { observeCommandError(it) }.collect { handleCommand(it) }
        }
        // loadBalance runs first and its id goes to onAccountChangedCoroutine; a failure in either
        // is handed to onAccountChangedErrorHandler.
        viewModelScope.launchSafe(exceptionHandler = ::onAccountChangedErrorHandler) { onAccountChangedCoroutine(session.loadBalance().id) }
    }

    fun handleGameError(throwable: Throwable) {
        // Launches a coroutine so it can serve as a plain, non-suspending error handler.
        viewModelScope.launch { handleGameErrorCoroutine(throwable) }
    }

    /**
     * A failure while adding a command is routed back to handleGameError.
     */
    fun addCommand(command: GameCommand) = viewModelScope.launchSafe(exceptionHandler = ::handleGameError) { addCommandCoroutine(command) }

    fun onPlayAgainClicked() = viewModelScope.launchSafe(exceptionHandler = ::playAgainClickedErrorHandler) { playAgainCoroutine() }

    fun onReplenishClicked() = viewModelScope.launchSafe(exceptionHandler = ::replenishClickedErrorHandler) { replenishCoroutine() }

    fun postEvent(event: ProgressEvent) {
        progress.value = event
    }

    /**
     * True when the session's bonus is not the default one.
     */
    fun bonusAvailableUseCase() = !session.bonus.value.isDefault()

    fun updateBonusType(type: GameBonusType) = stateFlow.update { it.copy(bonusType = type) }

    fun setActiveBalance(balance: BalanceModel?) {
        // A null balance is ignored, and the session keeps its current one.
        balance?.let(session::setBalance)
    }

    /**
     * The spin is blocked only while the session state is IN_PROCESS.
     */
    fun isSpinBlocked() = session.state == GameState.IN_PROCESS

    fun freeBetCheck() = session.bonus.value.bonusType.isFreeBetBonus()

    fun bonusCheck() = bonusAvailableUseCase()

    fun balanceCurrencyUseCase() = session.currencySymbol()

    suspend fun getBalanceModel(type: BalanceScreenType) = session.balanceFeature.getBalance(type)

    fun updateBalance(type: BalanceScreenType, model: BalanceModel) = session.balanceFeature.update(type, model)

    /**
     * Opens the deposit flow with fromScreenId as the balance to deposit to.
     */
    suspend fun openBalance(fragmentScreen: Router, resetNav: Boolean, fromScreenId: Long) =
        paymentNavigator.openPayment(fragmentScreen, isDeposit = true, depositBalanceId = fromScreenId)

    inner class BetUseCase {
        // Looks up the balance by accountId through the session's balance feature.
        suspend operator fun invoke(id: Long, accountId: Long): BalanceModel = session.balanceFeature.getBalanceByIdUseCase()(accountId)
    }
}

/**
 * Defaults: free bet on, empty currency, no balance, no bonus.
 */
data class DominoEndGameState(
    val isFreeBetEnabled: Boolean = true,
    val currency: String = "",
    val balance: BalanceModel? = null,
    val bonusType: GameBonusType = GameBonusType.NOTHING,
)

data class ProgressEvent(val show: Boolean)

/**
 * Reloads the balance and runs the account-changed path with its id, then hides progress. Progress
 * is hidden last, so it stays shown while the reload runs.
 */
internal suspend fun showRestartOptionsAction(viewModel: OnexGameDominoEndGameViewModel, command: BonusTypeChanged) {
    viewModel.onAccountChangedCoroutine(viewModel.session.loadBalance().id)
    viewModel.postEvent(ProgressEvent(false))
}
