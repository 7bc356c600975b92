/*
 * Drives the Eastern Nights game screen by turning game commands into screen states sent on one
 * loading stream. The first collection of that stream sets isGameActiveFlow to true, which starts
 * a load of the active game from GameRepository. Bet, start and resume commands reset, create or
 * reload a game on the io dispatcher, and stop or state commands drop the cached game and send
 * ResetState. Most failures go through handleGameError to ErrorHandlerUseCase. A shown round state
 * is wrapped into uiState.
 */
package org.galtalin.eastern_nights.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import f41.BaseGameCommand
import f41.GameCommand
import f41.GameStateCommandHolder
import f41.GameStopCommand
import fl2.GameState2
import hl2.CreateGameScenario
import hl2.GetActiveGameUseCase
import il2.GameLoadedState
import il2.LoadingState
import il2.ResetState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.galtalin.core.domain.usecases.ErrorHandlerUseCase
import org.galtalin.core.domain.usecases.GameCommandUseCase
import org.galtalin.core.domain.usecases.game_state.ResetGameStateUseCase
import org.galtalin.core.domain.usecases.game_state.UpdateGameStateUseCase
import org.galtalin.eastern_nights.data.repositories.GameRepository
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException
import org.galtalin.ui_core.utils.launchCatching

/**
 * Several methods cast a use case's repository to GameRepository, so any other repository type
 * makes them throw ClassCastException, which the surrounding launchCatching sends to its error
 * handler.
 */
class EasternNightsGameViewModel(
    private val errorHandlerUseCase: ErrorHandlerUseCase,
    private val isGameInProgressUseCase: IsGameInProgressUseCase,
    private val isGameAvailableUseCase: IsGameAvailableUseCase,
    private val setGameInProgressUseCase: SetGameInProgressUseCase,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val resetGameStateUseCase: ResetGameStateUseCase,
    private val gameCommandUseCase: GameCommandUseCase,
    private val createGameScenario: CreateGameScenario,
    private val updateGameStateUseCase: UpdateGameStateUseCase,
    private val getActiveGameUseCase: GetActiveGameUseCase,
    private val setBetSumUseCase: SetBetSumUseCase,
    private val clearActiveGameUseCase: ClearActiveGameUseCase,
) : ViewModel() {

    /**
     * Carries LoadingState, GameLoadedState and ResetState, in the order the coroutines below send
     * them.
     */
    private val loadingState = LoadingStateFlow()

    private val isScreenFlow = MutableStateFlow(false)
    /**
     * Starts false and becomes true when the screen stream is first collected. A MutableStateFlow
     * does not re-emit an equal value, so later subscriptions do not start another load.
     */
    private val isGameActiveFlow = MutableStateFlow(false)

    internal val animationEnd = MutableStateFlow(true)
    internal val uiState = MutableStateFlow<EasternNightsUiState?>(null)
    /**
     * Currency symbol of the active balance, or an empty string when there is no active balance.
     */
    internal val uiParams: String get() = createGameScenario.getActiveBalanceUseCase.getActiveBalance()?.currencySymbol.orEmpty()
    /**
     * The lambda is passed instead of a balance value, so each call to it reads the active balance
     * at that moment.
     */
    internal val takeMoneyInteractor = EasternNightsInteractor(getActiveGameUseCase.repository as GameRepository) {
        createGameScenario.getActiveBalanceUseCase.getActiveBalance()
    }
    /**
     * The same instance as takeMoneyInteractor, not a second interactor.
     */
    internal val takeStepInteractor = takeMoneyInteractor
    internal val errors get() = errorHandlerUseCase.errors

    init {
        observeAnimationFlow()
        // Only GameCommand instances reach observeCommand. They are handled one at a time in
        // arrival order, because observeCommand suspends inside collect.
        viewModelScope.launch { gameCommandUseCase.observeCommand().filterIsInstance<GameCommand>().collect { observeCommand(it) } }
    }

    /**
     * Reads the cached current game and throws IllegalStateException when none is set, for example
     * after a stop command has cleared it.
     */
    internal fun gameStateProvider(): GameState2 =
        (getActiveGameUseCase.repository as GameRepository).localDataSource.currentGame ?: throw IllegalStateException("No game")

    /**
     * A finished state still becomes the shown TakingStepState, and then the game-state update is
     * called with false.
     */
    internal fun handleGameState(state: GameState2) {
        uiState.value = TakingStepState(GameUiState(uiParams, state))
        if (state.isFinished) updateGameStateUseCase.update(false)
    }

    /**
     * Takes the bet sum from the cached game, so it throws through gameStateProvider when no game
     * is cached.
     */
    internal fun loadGameSession() {
        setBetSumUseCase.setBetSum(gameStateProvider().betSum)
        updateGameStateUseCase.update(true)
    }

    /** Runs a control's action; an error goes to the game's error handler. */
    fun launchUi(block: suspend () -> Unit) = viewModelScope.launchCatching(onError = ::handleGameError, block = { block() })

    fun addCommand(command: GameCommand) {
        viewModelScope.launchCatching(
            onError = ::handleGameError,
            context = coroutineDispatchers.io,
            block = { gameCommandUseCase.addCommand(command) }
        )
    }

    /**
     * Order matters. LoadingState is sent first, then the coroutine waits for the screen
     * subscription, fetches the game, stores its bet sum, posts a GameStateCommandHolder with its
     * bonus, and only then sends GameLoadedState.
     */
    private fun getActiveGame() {
        // On failure the game state is updated with true, so the screen is not left in loading,
        // and then the error is reported.
        viewModelScope.launchCatching(
            onError = { throwable ->
                updateGameStateUseCase.update(true)
                handleGameError(throwable)
            },
            context = coroutineDispatchers.io,
            block = {
                loadingState.send(LoadingState)
                prepareActiveGame()
                val gameState = (getActiveGameUseCase.repository as GameRepository).getActiveGame()
                setBetSumUseCase.setBetSum(gameState.betSum)
                gameCommandUseCase.addCommand(GameStateCommandHolder(gameState.bonus))
                handleActiveGame(gameState)
            }
        )
    }

    /**
     * onStart runs on every collection, but only the first switch from false to true emits and
     * starts getActiveGame.
     */
    fun getEasternNightsGameScreenStatesStream() = loadingState.onStart {
        isGameActiveFlow.value = true
    }

    /**
     * Failures thrown while reporting an error are dropped, so error handling never calls itself
     * again.
     */
    private fun handleGameError(throwable: Throwable) {
        viewModelScope.launchCatching(
            onError = { },
            context = coroutineDispatchers.io,
            block = { errorHandlerUseCase.handleError(throwable) }
        )
    }

    /**
     * drop(1) skips the false that the StateFlow replays at once. A flow of false then true
     * therefore calls getActiveGame once, for the true.
     */
    private fun observeAnimationFlow() {
        viewModelScope.launchCatching(
            onError = ::handleGameError,
            context = coroutineDispatchers.io,
            block = {
                isGameActiveFlow.drop(1)
                    .collect { getActiveGame() }
            }
        )
    }

    /**
     * Command types not listed here are ignored.
     */
    private suspend fun observeCommand(command: GameCommand) {
        when (command) {
            is BaseGameCommand.BetSetCommand -> onBetSetCommand()
            is BaseGameCommand.StartGameCommand -> onCreateGame()
            is BaseGameCommand.ResumeGameCommand -> resumeGame()
            is BaseGameCommand.DisableScreenCommand -> isScreenFlow.value = false
            is BaseGameCommand.EnableScreenCommand -> isScreenFlow.value = true
            is GameStopCommand, is BaseGameCommand.GameStateCommand -> {
                // The cached game is cleared before ResetState is sent, so gameStateProvider
                // throws until a new game is loaded.
                clearActiveGameUseCase.repository.localDataSource.currentGame = null
                loadingState.send(ResetState)
            }

            is BaseGameCommand.ResumeUnfinishedGameCommand -> onResumeUnfinishedGame()
            else -> Unit
        }
    }

    private fun onBetSetCommand() {
        // Runs only when no game is in progress and the game is available. The in-progress flag is
        // set before the reset is launched, so a repeated BetSetCommand in the meantime is
        // ignored.
        if (!isGameInProgressUseCase.isInProgress() && isGameAvailableUseCase.isAvailable()) {
            setGameInProgressUseCase.setInProgress(true)
            viewModelScope.launchCatching(
                onError = ::onBetSetCommandError,
                context = coroutineDispatchers.io,
                block = { resetGameStateUseCase.reset() }
            )
        }
    }

    private fun onCreateGame() {
        // When the game is unavailable the command does nothing.
        if (isGameAvailableUseCase.isAvailable()) {
            // With no active balance, BalanceNotExistException(-1L) is thrown and sent to
            // onCreateGameError. The balance id is used as both the account id and the balance id.
            viewModelScope.launchCatching(
                onError = ::onCreateGameError,
                context = coroutineDispatchers.io,
                block = {
                    val accountId = createGameScenario.getActiveBalanceUseCase.getActiveBalance()?.id
                        ?: throw BalanceNotExistException(-1L)
                    val balanceId = createGameScenario.getActiveBalanceUseCase.getActiveBalance()?.id
                        ?: throw BalanceNotExistException(-1L)
                    val betSum = createGameScenario.getBetSumUseCase.getBetSum()
                    val bonusId = createGameScenario.getBonusUseCase.getBonus().bonusId
                    val gameState = (createGameScenario.createGameUseCase.repository as GameRepository)
                        .createGame(accountId, bonusId, balanceId, betSum)
                    handleCreatedGame(gameState)
                }
            )
        }
    }

    /**
     * Unlike getActiveGame, this path sends no LoadingState, does not wait for the screen
     * subscription and leaves the bet sum unchanged.
     */
    private fun onResumeUnfinishedGame() {
        viewModelScope.launchCatching(
            onError = ::onResumeUnfinishedGameError,
            context = coroutineDispatchers.io,
            block = {
                handleActiveGame((getActiveGameUseCase.repository as GameRepository).getActiveGame())
            }
        )
    }

    private suspend fun handleActiveGame(gameState: GameState2) {
        loadingState.send(GameLoadedState(gameState))
    }

    /**
     * The game-state update with true happens before the loaded state reaches the screen.
     */
    private suspend fun handleCreatedGame(gameState: GameState2) {
        updateGameStateUseCase.update(true)
        loadingState.send(GameLoadedState(gameState))
    }

    /**
     * Each of the three per-command error handlers hands the error to handleGameError unchanged.
     */
    private fun onBetSetCommandError(error: Throwable) = handleGameError(error)

    private fun onCreateGameError(error: Throwable) = handleGameError(error)

    private fun onResumeUnfinishedGameError(error: Throwable) = handleGameError(error)

    // Waits until the screen state stream has been subscribed to.
    private suspend fun prepareActiveGame() {
        isGameActiveFlow.first { it }
    }

    /**
     * A resume goes through the full load, including the LoadingState and the wait for the screen
     * subscription.
     */
    private fun resumeGame() {
        getActiveGame()
    }
}
