/*
 * Balance panel view model for one game screen. It shows the balance through the balance flow and
 * writes changes through the shared GameSession and its balance feature. On creation it subscribes
 * to the session's command bus, and for round-end commands it calls handleCommand with a new-game
 * balance command and then an idle command. It also starts loading the game balance, with failures
 * sent to the session's error handler. Most other members are small wrappers, inner helpers and
 * toggles that read the same session or the shown balance.
 */
package org.galtalin.core.presentation.balance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import commands.BalanceChangedCommand
import commands.GameCommand
import commands.GameStateCommand
import commands.NewGameCommand
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.core.data.GamesRepositoryImpl
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.core.domain.FatmanAnalytics
import org.galtalin.core.domain.GameAnalytics
import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.usecases.FeatureToggle
import org.galtalin.core.domain.usecases.ValueProvider
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import org.galtalin.ui_core.utils.launchSafe

/** The balance panel of a game screen: the game balance, its "+" button and its enabled state. */
class OnexGameBalanceViewModel(
    val session: GameSession,
    gamesRepository: GamesRepositoryImpl,
    val internetConnectionProvider: InternetConnectionProvider,
    val gameAnalytics: GameAnalytics,
    val fatmanAnalytics: FatmanAnalytics,
) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val dependencies = Dependencies()
    /**
     * On only while the repository holds at least one balance.
     */
    val balanceFeature = FeatureToggle { session.balanceFeature.isEnabled() }
    /**
     * These toggles read the vars below on every call, so later changes take effect without
     * rebuilding the toggles.
     */
    val luxuryDomain = FeatureToggle { luxuryEnabled }
    val domainState = FeatureToggle { luxuryShown }
    val testBannerFeature = FeatureToggle { testBannerEnabled }
    val testSection = FeatureToggle { testBannerEnabled }
    val balance = MutableStateFlow<BalanceModel?>(null)
    val selectedBalance = ValueProvider { balance.value }
    val showBalance = MutableStateFlow(false)
    val isBalanceAllowed = MutableStateFlow(true)
    val isLoading = MutableStateFlow(false)
    val isBalanceEnabled = MutableStateFlow(false)
    val gameState = GameStateInfo()
    val gameParams = session
    val balanceAccess = BalanceAccess()
    val dispatchers = CoroutineDispatchers()
    val updateBalanceUseCase = UpdateBalanceUseCase()
    val balanceProvider = BalanceProvider()
    val balanceStore = balanceProvider
    val bonusInfo = BonusInfo()
    val repositoryHolder = RepositoryHolder(gamesRepository)
    val balanceSelector = BalanceSelector()
    val eventDispatcher = EventDispatcher()
    /**
     * Replays the last 16 events to each new collector.
     */
    val events = MutableSharedFlow<Any>(replay = 16)
    val actionChannel = MutableSharedFlow<BalanceActionEvent>(replay = 1)
    val channelActions = Channel<LuxuryEvent>(Channel.BUFFERED)
    var luxuryEnabled = false
    var luxuryShown = false
    var testBannerEnabled = false

    /**
     * 0 when no current balance is found.
     */
    val accountId: Long get() = session.currentBalance()?.id ?: 0L

    init {
        viewModelScope.launch {
            // Only commands of the commands-package type reach handleCommand. An upstream error
            // goes to observeCommandError and ends this collection.
            gameCommandUseCase.observeCommand()
                .filterIsInstance<GameCommand>()
                .catch { observeCommandError(it) }
                .collect { handleCommand(it) }
        }
        viewModelScope.launch {
            gameCommandUseCase.observeCommand().collect {
                // Example: newBalance 120.0 and accountId 7 give NewGameCommand(120.0, 7) first,
                // then the idle command.
                if (it is GameFinishedCommand) handleCommand(NewGameCommand(it.newBalance, it.accountId))
                // Both finished-command types lead to idle, but only the domain one carries the
                // new balance.
                if (it is GameFinishedCommand || it is commands.GameFinishedCommand) handleCommand(GameStateCommand.Idle)
            }
        }
        viewModelScope.launch { isBalanceEnabled() }
        // reloadOnError is the error handler given to launchSafe; it forwards to the session's
        // error handler.
        launchSafe(viewModelScope = viewModelScope, onError = ::reloadOnError) { initGameBalance() }
    }

    private fun reloadOnError(throwable: Throwable) {
        errorHandlerUseCase(throwable = throwable)
    }

    /**
     * tryEmit doesn't suspend, so non-suspending callers such as BalanceSelector can use this.
     */
    fun emitEvent(event: Any) {
        events.tryEmit(event)
    }

    fun updateBalance(balance: BalanceModel) {
        this.balance.value = balance
    }

    fun balanceChangedUseCase(balance: BalanceModel) {
        session.setBalance(balance)
    }

    /**
     * Order: the panel shows the balance, then the session saves it as the games screen balance,
     * then the other panels receive BalanceChangedCommand.
     */
    fun applyBalanceChange(model: BalanceModel) {
        updateBalance(model)
        balanceChangedUseCase(model)
        gameCommandUseCase(BalanceChangedCommand(model, false))
    }

    /**
     * gameId is not used. The result is true only for an UNKNOWN account type, and false when
     * there is no balance.
     */
    fun verifyOfTestBalanceUseCase(gameId: Long): Boolean = session.currentBalance()?.typeAccount == TypeAccount.UNKNOWN

    fun currentBalanceUseCase(): BalanceModel? = session.currentBalance()

    fun refreshBalance(balance: BalanceModel) {
        updateBalance(balance)
    }

    /** Reads the game balance from the backend again. */
    fun reloadBalance() {
        launchSafe(viewModelScope = viewModelScope, onError = ::reloadOnError) {
            // The feature's lookup falls back to the primary account and refreshes when nothing is
            // cached.
            updateBalance(session.balanceFeature.getBalance(BalanceScreenType.GAMES))
        }
    }

    fun reloadGames() {
        launchSafe(viewModelScope = viewModelScope, onError = ::reloadOnError) { initGameBalance() }
    }

    suspend fun loadCurrentBalance(): BalanceModel = session.loadBalance()

    fun setCurrentBalance(balance: BalanceModel) {
        session.setBalance(balance)
        updateBalance(balance)
    }

    /**
     * Changes the money in the repository list, then shows whatever the session now treats as
     * current. That can be an account other than accountId.
     */
    fun updateBalanceWithAccount(money: Double, accountId: Long) {
        session.balanceFeature.updateBalanceMoneyUseCase()(money, accountId)
        session.currentBalance()?.let(::updateBalance)
    }

    fun updateBalanceSimple(money: Double) {
        // Does nothing while no balance is shown; only money is replaced.
        balance.value?.let { updateBalance(it.copy(money = money)) }
    }

    fun onPlusClicked(screenName: String) {
        viewModelScope.launch { plusClicked(screenName) }
    }

    fun onBalanceClicked() {
        viewModelScope.launch { balanceClicked() }
    }

    /**
     * Adapter over the session's balance feature; the three accessor methods return this same
     * object.
     */
    inner class Dependencies {
        val balanceFeature = session.balanceFeature

        fun gameInfoRepository() = this

        fun balanceRepository() = this

        fun balanceScenarios() = this

        suspend fun getBalanceById(id: Long): BalanceModel = balanceFeature.getBalanceByIdUseCase()(id)

        suspend fun getBalance(type: BalanceScreenType): BalanceModel = balanceFeature.getBalance(type)

        fun save(balanceScreenType: BalanceScreenType, balance: BalanceModel) = balanceFeature.update(balanceScreenType, balance)
    }

    inner class GameStateInfo {
        val state get() = session.state
        /**
         * True when the session's bonus is not the default one.
         */
        val bonusTypeChecker = Check { !session.bonus.value.isDefault() }
        /**
         * False when there is no current balance or its account type is not a bonus type.
         */
        val bonusAccountChecker = Check { session.currentBalance()?.typeAccount?.isBonus() ?: false }
    }

    class Check(private val value: () -> Boolean) {
        fun check(): Boolean = value()
    }

    inner class BalanceAccess {
        /** Without a balance to play from the panel stays blocked. */
        fun isBlocked(): Boolean = session.currentBalance() == null
    }

    inner class UpdateBalanceUseCase {
        fun update(balance: BalanceModel) {
            // Writes the money to the repository list by id, then shows the whole model.
            session.balanceFeature.updateBalanceMoneyUseCase()(balance.money, balance.id)
            updateBalance(balance)
        }
    }

    inner class BalanceProvider {
        fun getBalance(): BalanceModel? = balance.value

        fun setBalance(model: BalanceModel) = updateBalance(model)
    }

    inner class BonusInfo {
        fun getBonus() = session.bonus.value
    }

    class RepositoryHolder(val repository: GamesRepositoryImpl)

    /** Opens the balance selector of the game screen with the current balance chosen. */
    inner class BalanceSelector {
        /**
         * accountId is not used; only balanceId and onlyGames go into the event.
         */
        fun select(accountId: Long, onlyGames: Boolean, balanceId: Long) {
            emitEvent(OpenBalanceSelector(balanceId, onlyGames))
        }
    }

    inner class EventDispatcher {
        fun dispatch(event: ErrorMessageEvent) = emitEvent(event)
    }
}

data class ShowTestBannerToggled(val show: Boolean)

data class BalanceRestoredEvent(val balance: BalanceModel)

data class OpenBalanceSelector(val balanceId: Long, val onlyGames: Boolean)

sealed class LuxuryEvent {
    data object Shown : LuxuryEvent()

    data object Hidden : LuxuryEvent()

    data object Reset : LuxuryEvent()
}

open class BalanceActionEvent

class ConnectionErrorEvent : BalanceActionEvent()

data class ErrorMessageEvent(val message: String)
