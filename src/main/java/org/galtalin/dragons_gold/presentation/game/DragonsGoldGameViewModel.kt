/*
 * Drives a dragons game round. It listens to game commands, restores an unfinished game on start,
 * and runs cell picks and money taking, publishing state through flows and an animation live data.
 * Many use-case style properties return this view model or the repository, so those calls all end
 * here. Every action goes through the private launch, which sends failures to handleGameError.
 * Start-up loading runs on the io dispatcher and the rest on main.
 */
package org.galtalin.dragons_gold.presentation.game

import animationstates.*
import androidx.lifecycle.*
import gamecommands.GameCommand
import gamemodels.GameState2
import gamestate.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import navigation.Router
import org.galtalin.core.domain.*
import org.galtalin.core.domain.GameState
import org.galtalin.dragons_gold.data.repositories.DragonsGoldRepositoryImpl
import org.galtalin.dragons_gold.presentation.models.DragonsGoldGameAnimationType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.ui_core.utils.launchSafely

class DragonsGoldGameViewModel(
    private val session: GameSession,
    val repository: DragonsGoldRepositoryImpl,
    private val router: Router,
    private val token: () -> String,
) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val resetGameStateUseCase = session.resetGameStateUseCase
    val dispatchers = CoroutineDispatchers()
    val balanceCurrencyUseCase = BalanceCurrency()
    val createGameScenario get() = this
    val getActiveGameUseCase get() = this
    val takeMoneyUseCase get() = this
    val takingGameStepUseCase get() = this
    val createGameUseCase get() = this
    val getGameConfigUseCase get() = this
    val gamesRepository get() = this
    val gameConfig get() = this
    val stepResult get() = this
    val stepRequest get() = this
    val balanceProvider get() = this
    val gameType = OneXGamesType.DRAGONS_GOLD
    val gameInfoProvider = session
    val repositoryHolder get() = this
    val stateHolder get() = this
    /**
     * The repository, whose state is the last server response; finish checks read it.
     */
    val gameStateHolder get() = repository
    var actualCurrency = ""
    /**
     * -1 means no cell has been picked yet.
     */
    var selectedCellId = -1
    val loadingState = MutableStateFlow(false)
    val gameInProcessFlow = MutableStateFlow(false)
    val animationTypeFlow = MutableStateFlow(DragonsGoldGameAnimationType.DEFAULT)
    val animationEventFlow = MutableStateFlow<GameAnimationState>(GameAnimationIdle)
    val eventFlow = MutableStateFlow<CellEvent?>(null)
    /**
     * The fragment observes this and reports each type back through onAnimationEnd.
     */
    val animationLiveData = MutableLiveData<DragonsGoldGameAnimationType>()

    init {
        // catch comes after onEach, so errors from the command flow or from observeCommand go to
        // handleGameError, and the collection then ends.
        gameCommandUseCase.observeCommand().filterIsInstance<GameCommand>().onEach { observeCommand(it) }
            .catch { handleGameError(it) }.launchIn(viewModelScope)
        // init runs after every property above is set and after the command subscription, so
        // refreshGame finds them ready.
        refreshGame()
    }

    /**
     * The currency is loaded before the active game, in that order in one coroutine on io.
     */
    fun refreshGame() = launch(dispatchers.io) {
        getActualCurrency()
        getActiveGame()
    }

    fun onCellClicked(position: Int) = launch {
        // Stored before the step runs, so the step can read which cell was picked.
        selectedCellId = position
        runTakingGameStep(position)
    }

    fun onTakeMoneyClicked() = launch { runTakeMoney() }

    /** The view's animation listener: a restored game goes on to its move state, a finished one to its result. */
    fun onAnimationEnd(type: DragonsGoldGameAnimationType) = launch {
        when (type) {
            DragonsGoldGameAnimationType.RESTORE_CELL_IN_MOVE -> runMoveAnimationEnd()
            // A cell move goes to the finish step only when the repository's last state is
            // finished; otherwise nothing happens.
            DragonsGoldGameAnimationType.CELL_IN_MOVE -> if (gameStateHolder.state.isFinished) runFinishAnimationEnd()
            else -> {}
        }
    }

    /**
     * Defaults to the main dispatcher and hands failures in the block to handleGameError.
     */
    private fun launch(context: kotlin.coroutines.CoroutineContext = dispatchers.main, block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launchSafely(onError = { handleGameError(it) }, context = context, block = block)

    fun onActiveGameLoadStarted() {
        loadingState.value = true
    }

    suspend fun onActiveGameLoaded(activeGame: DragonsGoldRepositoryImpl.ActiveGame) {
        loadingState.value = false
        // Only a game whose isFinished is false is restored. A null game is not equal to false and
        // is skipped, as is a finished one.
        if (activeGame.game?.isFinished == false) {
            getActiveGameSet()
            // Switches to main for the restore step.
            withContext(dispatchers.main) { runRestoreGameInMoveState() }
        }
    }

    suspend fun onGameCreated(state: GameState2) {
        loadingState.value = false
        getActiveGameSet()
        gameInProcessFlow.value = true
        // Carries the current currency with the new state; the fragment turns this event into its
        // row text.
        eventFlow.value = CellInMoveEvent(CellMoveEvent(actualCurrency, state))
    }

    fun showResultCells(state: GameState2) {
        // Marks the session as not playing and clears the in-process flag.
        gameStateUseCase(isPlaying = false)
        gameInProcessFlow.value = false
    }

    fun gameStateUseCase(isPlaying: Boolean) = session.gameStateUseCase.update(isPlaying)

    fun reset(status: GameState) {
        session.gameStateUseCase.state.value = status
    }

    fun gameProvider(): GameState = session.gameStateUseCase()

    fun bonusProvider() = session.bonus.value

    fun getBalanceUseCase() = session.currentBalance()

    fun getBalance() = session.currentBalance()

    /**
     * A bet sum of zero or less falls back to the session minimum; for example, betSum 0 with
     * minBet 10 gives 10.
     */
    fun getBetSumUseCase() = session.betSum.takeIf { it > 0 } ?: session.minBet

    fun getBonusUseCase() = session.bonus.value

    fun isBusy() = loadingState.value

    fun isAuthorized() = token().isNotEmpty()

    fun onExitCommand() = router.exit()

    inner class BalanceCurrency {
        // The currency symbol comes from a freshly loaded balance.
        suspend operator fun invoke(): String = session.loadBalance().currencySymbol

        suspend fun execute() = invoke()
    }
}
