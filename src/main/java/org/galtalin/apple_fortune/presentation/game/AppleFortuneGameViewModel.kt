/*
 * Holds the Apple Fortune screen state and drives it from the shared GameSession and the
 * repository. Many fields are aliases of the one Scenario or of the repository, so game-flow code
 * reaches session values (bet, balance, bonus, lock) through a single inner object. At start it
 * listens for game commands and, in one guarded coroutine, loads the balance, the currency and any
 * active game. User actions run through launchGame, whose failures go to handleGameError.
 * loadingState, animationEvents and betVisible feed the fragment.
 */
package org.galtalin.apple_fortune.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import commands.BonusChangedCommand
import commands.GameCommand
import gamestate.AppleFortuneAnimationEvent
import gamestate.AppleFortuneGameState
import gamestate.CellInMoveState
import gamestate.GameInfoModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import loading.HideLoading
import loading.LoadingEvent
import loading.LoadingStatus
import org.galtalin.apple_fortune.data.repositories.AppleFortuneGameRepositoryImpl
import org.galtalin.apple_fortune.presentation.models.AppleFortuneGameAnimationType
import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.GameState
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.ui_core.utils.launchSafe

class AppleFortuneGameViewModel(val session: GameSession, val repository: AppleFortuneGameRepositoryImpl) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val resetGameStateUseCase = session.resetGameStateUseCase
    /**
     * Loads the balance again on every call and returns its currency symbol.
     */
    val balanceCurrencyUseCase: suspend () -> String = { session.loadBalance().currencySymbol }
    /**
     * Reads the session's bonus at call time, not when the view model is built.
     */
    val gameBonusProvider: () -> GameBonus = { session.bonus.value }
    val dispatchers = CoroutineDispatchers()
    val scenario = Scenario()
    val getActiveGameScenario = scenario
    val getGameScenario = scenario
    val createGameScenario = scenario
    val takeMoneyUseCase = scenario
    val takeStepUseCase = scenario
    val betSetLock = scenario
    val balanceChecker = scenario
    val gameStateHolder = repository
    /**
     * Cleared by handleGameResult.
     */
    val progress = AtomicBoolean(false)
    val betVisible = MutableStateFlow(true)
    val animationType = MutableStateFlow(AppleFortuneGameAnimationType.DEFAULT)
    val animationTypeState = animationType
    val loadingState = MutableStateFlow<LoadingStatus>(HideLoading)
    val animationEvents = MutableStateFlow<AppleFortuneAnimationEvent?>(null)
    /**
     * Stays empty until getActualCurrency fills it; applyCreatedGame copies it into each
     * GameInfoModel.
     */
    var actualCurrency = ""
    val resultInfo: String get() = actualCurrency
    /**
     * A failure while setting a bet or creating a game is handled in its own guarded coroutine;
     * onCreateGameError is the same lambda.
     */
    val onBetSetCommandError: (Throwable) -> Unit = { launchGame { handleGameError(it) } }
    val onCreateGameError = onBetSetCommandError

    init {
        // Keeps only values of commands.GameCommand from the command stream, for as long as the
        // view model lives.
        viewModelScope.launch { gameCommandUseCase.observeCommand().filterIsInstance<GameCommand>().collect { observeCommand(it) } }
        // The order matters: balance, then currency, then the active game. A failure stops the
        // remaining steps and goes to handleGameError.
        launchGame {
            session.loadBalance()
            getActualCurrency()
            getActiveGame()
        }
    }

    /**
     * The error callback starts handleGameError in a new coroutine on viewModelScope.
     */
    fun launchGame(block: suspend () -> Unit) = launchSafe(viewModelScope, { viewModelScope.launch { handleGameError(it) } }) { block() }

    fun send(command: GameCommand) = launchGame { addCommand(command) }

    fun onCellClick(position: Int) = launchGame { onTakingGameStep2(position) }

    fun onTakeClick() = launchGame { onTakeMoney2() }

    /** The view's animation-end listener: a finished game's result shows once its last move is played. */
    fun onAnimationEnd() = launchGame { if (gameStateHolder.getValue().isFinished) onFinishAnimationEnd2() else onMoveAnimationEnd2() }

    fun showProgress() {
        loadingState.value = LoadingEvent
    }

    fun updateBet(bet: Double) {
        // Zero and negative amounts are ignored; only clearBet sets the bet to 0.0.
        if (bet > 0) session.betSum = bet
    }

    fun clearBet() {
        session.betSum = 0.0
    }

    /**
     * Always hides loading. Only a started, unfinished game (actionStep 2, not finished) is marked
     * in process and restored; at actionStep 0 nothing else happens.
     */
    suspend fun applyGameState(state: AppleFortuneGameState) {
        loadingState.value = HideLoading
        if (state.actionStep > 0 && !state.isFinished) {
            session.gameStateUseCase.update(true)
            restoreGameInMoveState2()
        }
    }

    /**
     * A new game is marked in process and shown as a move event, which makes the fragment call
     * onAnimationEnd.
     */
    fun applyCreatedGame(state: AppleFortuneGameState) {
        session.gameStateUseCase.update(true)
        loadingState.value = HideLoading
        animationEvents.value = CellInMoveState(GameInfoModel(actualCurrency, state))
        animationType.value = AppleFortuneGameAnimationType.CELL_IN_MOVE
    }

    /**
     * Marks the game as no longer in process and clears the progress flag.
     */
    fun handleGameResult(state: AppleFortuneGameState) {
        session.gameStateUseCase.update(false)
        progress.set(false)
    }

    /**
     * Stores the new bonus and clears the shown event before passing the command on.
     */
    fun onZeroStepWithBonus(command: BonusChangedCommand) {
        session.bonus.value = command.bonus
        animationEvents.value = null
        gameCommandUseCase(command)
    }

    fun finishGame() {
        // Takes the winnings only while the session is in process and at least one step has been
        // made.
        if (session.state == GameState.IN_PROCESS && gameStateHolder.getValue().actionStep > 0) onTakeClick()
    }

    /**
     * The getters that return this let each alias name resolve to the same Scenario.
     */
    inner class Scenario {
        val repository get() = this@AppleFortuneGameViewModel.repository
        val gameTypeProvider get() = this
        val gameTypeHolder get() = this
        val getGameIdUseCase get() = this
        val getGameTypeUseCase get() = this
        val createGameUseCase get() = this
        val gameUseCase get() = this
        val gameType get() = session.game
        val activeBalanceUseCase: () -> BalanceModel? = session::currentBalance

        fun getActiveBalanceUseCase() = session.currentBalance()

        /**
         * A bet of zero falls back to the session's minimum bet.
         */
        fun getBetSumUseCase() = session.betSum.takeIf { it > 0 } ?: session.minBet

        fun getBonusUseCase() = session.bonus.value

        /**
         * Locked exactly while the session is in process.
         */
        fun isLocked() = session.state == GameState.IN_PROCESS

        /**
         * A missing balance counts as 0.0. A balance of 5.0 with no bet set and a minimum bet of
         * 10 gives false.
         */
        fun hasEnough() = (session.currentBalance()?.money ?: 0.0) >= getBetSumUseCase()
    }
}
