/*
 * Runs the toolbar of a game screen from one GameSession. On creation one coroutine passes each
 * GameCommand to handleCommand. A second coroutine first runs checkBonusAccountAllowed, sending
 * any failure to handleGameError. It then starts observeChangeAccountDialog, so the dialog is
 * observed only after the check finishes, whether or not it succeeded. Screen state lives in
 * stateFlow as a ToolbarState, which is changed only through update with copy. Most other members
 * are lambdas or small inner classes that read the session anew on every call, and ClickGuard
 * throttles repeated clicks.
 */
package org.galtalin.core.presentation.toolbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import gamecommands.GameCommand
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.data.GamesRepositoryImpl
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.usecases.FeatureToggle
import org.galtalin.core.domain.usecases.ValueProvider
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.rules.api.presentation.RulesNavigator
import org.galtalin.rules.impl.domain.scenarios.GetRulesScenarioImpl

/** The toolbar of a game screen: balance, bonus and rules buttons, and the change-account dialog. */
class OnexGamesToolbarViewModel(
    private val session: GameSession,
    gamesRepository: GamesRepositoryImpl,
    val router: Router,
    val rulesNavigator: RulesNavigator,
    private val getRulesScenario: GetRulesScenarioImpl,
) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val gameInfo = GameInfo(ToolbarGameType(session.gameId))
    /**
     * Exposed read-only and seeded with gameInfo.type; nothing shown here changes it later.
     */
    val gameType: StateFlow<ToolbarGameType> = MutableStateFlow(gameInfo.type)
    val bonusAccountSettingsUseCase = RepositoryHolder(gamesRepository)
    /**
     * The same RepositoryHolder instance as bonusAccountSettingsUseCase, not a second one.
     */
    val gameDataUseCase = bonusAccountSettingsUseCase
    val bonusAccountUseCase = BonusAccountUseCase()
    val bonusUseCase = BonusUseCase()
    val bonusAccountAllowedFlow = MutableStateFlow(false)
    /**
     * Each ValueProvider here runs its lambda on every get, so it returns the session's current
     * value rather than one captured at construction.
     */
    val activeBalance = ValueProvider { session.currentBalance() }
    val gameBonusUseCase = ValueProvider { session.bonus.value }
    val minBet = ValueProvider { session.minBet }
    val maxBet = ValueProvider { session.maxBet }
    val toolbarSettingsUseCase = FeatureToggle { gameInfo.isHeld }
    /**
     * True whenever the session's current bonus is not the default one.
     */
    val gameInfoUseCase = FeatureToggle { !session.bonus.value.isDefault() }
    val gameStateUseCase = GameStateCheck()
    /**
     * The same GameStateCheck instance as gameStateUseCase.
     */
    val gameRunningUseCase = gameStateUseCase
    val gameInfoRequirementUseCase = GameInfoRequirement()
    val balanceUseCase = BalanceUseCase()
    val guard = ClickGuard()
    val first = MutableStateFlow(false)
    /**
     * A cold mapped flow, true whenever the game is not IN_PROCESS; each collector subscribes to
     * the session state on its own.
     */
    val second = session.gameStateUseCase.state.map { it != GameState.IN_PROCESS }
    val stateFlow = MutableStateFlow(ToolbarState())
    /**
     * A collector that subscribes late still receives the last action.
     */
    val actionFlow = MutableSharedFlow<ToolbarAction>(replay = 1)
    val channelActions = Channel<ToolbarChannelAction>(Channel.BUFFERED)

    init {
        viewModelScope.launch {
            gameCommandUseCase.observeCommand()
                .filterIsInstance<GameCommand>()
                .catch { handleObserveError(it) }
                .collect { handleCommand(it) }
        }
        viewModelScope.launch {
            // A failed check is only reported; it does not keep the dialog observer from starting.
            runCatching { checkBonusAccountAllowed() }.onFailure { handleGameError(it) }
            observeChangeAccountDialog()
        }
    }

    fun setLoading(loading: Boolean) {
        // update retries the lambda if another writer changed the state meanwhile, so concurrent
        // changes to other fields are kept.
        stateFlow.update { it.copy(loading = loading) }
    }

    fun clearState() {
        // Only the balance survives. For example, loading returns to false and gameBonus to
        // DEFAULT_BONUS.
        stateFlow.update { ToolbarState(balance = it.balance) }
    }

    /** Shows the current balance; a forced update takes the game balance from the backend first. */
    fun updateBalance(force: Boolean) {
        viewModelScope.launch {
            runCatching {
                // A forced update asks the balance feature for the GAMES balance; otherwise the
                // session's current balance is taken as it is.
                val balance = if (force) session.balanceFeature.getBalance(org.galtalin.balance.model.BalanceScreenType.GAMES) else session.currentBalance()
                // Reached only on success, so a failed load leaves the previous balance on screen.
                stateFlow.update { it.copy(balance = balance) }
            }.onFailure { handleGameError(it) }
        }
    }

    fun sendEvent(event: ToolbarChannelAction) {
        viewModelScope.launch { sendChannelActionCoroutine(event) }
    }

    fun sendAction(action: ToolbarAction) {
        viewModelScope.launch { sendActionCoroutine(action) }
    }

    fun onBonusClicked() {
        viewModelScope.launch { bonusButtonClicked() }
    }

    fun onRulesClicked() {
        viewModelScope.launch { rulesClickedCoroutine() }
    }

    class GameInfo(val type: ToolbarGameType) {
        /** Whether the game holds the bet between rounds. */
        var isHeld = false
    }

    class RepositoryHolder(val repository: GamesRepositoryImpl)

    /**
     * check is true only when the balance feature is enabled and the active balance is a bonus
     * account; with no active balance it is false.
     */
    inner class BonusAccountUseCase {
        /** A game may be played from a bonus account when the player has one. */
        fun check(gameId: Long): Boolean = session.balanceFeature.isEnabled() &&
            activeBalance.get()?.let { bonusUseCase.check(it) } ?: false
    }

    class BonusUseCase {
        fun check(balance: BalanceModel): Boolean = balance.typeAccount.isBonus()
    }

    inner class GameStateCheck {
        /**
         * isActive covers every state but DEFAULT, while isRunning covers IN_PROCESS alone.
         */
        fun isActive(): Boolean = session.state != GameState.DEFAULT

        fun isRunning(): Boolean = session.state == GameState.IN_PROCESS
    }

    inner class GameInfoRequirement {
        /** Whether balance changes wait for a running game. */
        fun isRequired(): Boolean = gameInfo.isHeld
    }

    /**
     * getCurrencySymbol loads the balance and looks its currencyId up through getRulesScenario.
     * Only NoSuchElementException falls back to the balance's own symbol; any other exception
     * reaches the caller.
     */
    inner class BalanceUseCase {
        /** The symbol of the stored currency; an account in a currency the start-up did not store shows its own. */
        suspend fun getCurrencySymbol(): String = session.loadBalance().let { balance ->
            try { getRulesScenario(balance.currencyId) } catch (_: NoSuchElementException) { balance.currencySymbol }
        }
    }

    /** Lets one click through per [INTERVAL_MILLIS]. */
    class ClickGuard {
        /**
         * Starts at 0, so the first click always passes.
         */
        private var last = 0L

        fun canProceed(): Boolean {
            val now = System.currentTimeMillis()
            // With a pass at 1000 ms, a click at 1300 is refused and last stays 1000, while a
            // click at 1500 passes because 500 is not below 500.
            if (now - last < INTERVAL_MILLIS) return false
            last = now
            return true
        }

        companion object {
            const val INTERVAL_MILLIS = 500L
        }
    }
}

/** The game the toolbar serves: its id and the id of the x-games rules. */
data class ToolbarGameType(private val id: Long) {
    fun getGameId(): Long = id

    /**
     * The same rules id for every game id.
     */
    fun getRulesId(): String = "game_rules"
}

data class ToolbarState(
    val gameBonus: GameBonus = GameBonus.DEFAULT_BONUS,
    val betEnabled: Boolean = true,
    val bonusEnabled: Boolean = true,
    val loading: Boolean = false,
    val balance: BalanceModel? = null,
)

sealed class ToolbarAction

class ResetAction : ToolbarAction()

sealed class ToolbarChannelAction

sealed class ToolbarEvent : ToolbarChannelAction() {
    /**
     * A data object, so every OpenMenu compares equal to every other.
     */
    data object OpenMenu : ToolbarEvent()
}
