/*
 * Runs a tile-matching round. It subscribes to the session's command stream and loads coefficients
 * at start, then publishes the board in commands and the coefficient table in coeffs. A tap goes
 * to makeAction, which runs MakeActionBlock and then reads the game model. When no moves are left,
 * it marks the session state FINISHED once and reports a PlayResult. Failures from launched work
 * go to handleGameError, which clears the loading flag and passes the error to the shared error
 * handler. The block and handler functions at the end wrap view model calls so they can be
 * launched.
 */
package org.galtalin.tile_matching.presentation.game

import androidx.lifecycle.*
import commands.PlayResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.galtalin.core.domain.*
import org.galtalin.core.domain.usecases.game_state.GameStateUseCase
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.tile_matching.data.repositories.TileMatchingRepositoryImpl
import org.galtalin.tile_matching.domain.usecases.GameFinishedUseCase
import org.galtalin.ui_core.utils.*

class TileMatchingGameViewModel(session: GameSession, val repository: TileMatchingRepositoryImpl) : ViewModel() {
    // These come from the session, so the end-of-game view model and the fragment observe the same
    // streams.
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val gameStateUseCase = session.gameStateUseCase
    val resetGameStateUseCase = session.resetGameStateUseCase
    val dispatchers = CoroutineDispatchers()
    val gameType = GameType(OneXGamesType.TILE_MATCHING.gameId)
    val gameConfig get() = this
    // Bound references to the repository the fragment built, so every use case here acts on that
    // one instance.
    val getActiveGameUseCase = repository::getActiveGame
    val getCoeffsUseCase = repository::getCoeffs
    val makeActionUseCase = repository::makeAction
    val startGameUseCase: suspend (GameType) -> Unit = { repository.startGame(it.type) }
    private val gameFinishedUseCase = GameFinishedUseCase(repository, gameCommandUseCase)
    // Cleared by resetState and by handleGameError.
    val loading = AtomicBoolean(false)
    var gameJob: Job? = null
    var activeGameJob: Job? = null
    // Holds the latest board command. A null value means no board, which is what resetGame sets.
    val commands = MutableStateFlow<Any?>(null)
    val coeffs = MutableStateFlow<List<Double>>(emptyList())
    val gameInProgressFlow = MutableStateFlow(GameInProgress(true))

    init {
        // A new HandleCommandReference handles each command. A failure in the stream goes to
        // CatchGameErrors, and the subscription then ends.
        gameCommandUseCase.observeCommand().onEach { HandleCommandReference(this)(it) }
            .catch { CatchGameErrors(errorHandlerUseCase)(this, it) }.launchIn(viewModelScope)
        // Coefficients start loading at construction on the default dispatcher, and failures go to
        // handleGameError.
        viewModelScope.launchCatching(dispatchers.default, ::handleGameError) { LoadCoeffsResultBlock(this@TileMatchingGameViewModel)(this) }
    }

    // The repository's data source holds the current game model, and showGame and makeAction read
    // it after each step.
    fun stateProvider() = repository.dataSource.gameModel

    fun resetState() = loading.set(false)

    /** A game without coefficients (no active game) keeps the table shown. */
    fun showCoeffs(coeffs: List<Double>) {
        // For example, an empty list arriving after [1.5, 2.0] leaves [1.5, 2.0] on screen.
        if (coeffs.isNotEmpty()) this.coeffs.value = coeffs
    }

    // Order matters here: the loading flag is cleared, the board is published before coefficients
    // load, and coefficients are read from the model only after LoadCoeffsBlock has run.
    suspend fun showGame() {
        resetState()
        commands.value = ShowGameState(stateProvider().gameField)
        LoadCoeffsBlock(gameStateUseCase)(viewModelScope)
        showCoeffs(stateProvider().coeffs)
    }

    fun launchSafe(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launchSafe(onError = ::handleGameError, dispatcher = dispatchers.default, block = block)

    fun makeAction(row: Int, column: Int) = viewModelScope.launchCatching(dispatchers.default, ::handleGameError) {
        MakeActionBlock(this@TileMatchingGameViewModel, row, column)(this)
        val game = stateProvider()
        // getAndUpdate sets FINISHED and returns the previous state. If two moves both reach zero
        // moves left, only the first to set it runs the finish block and reports the result.
        if (game.movesLeft == 0 && gameStateUseCase.state.getAndUpdate { GameState.FINISHED } != GameState.FINISHED) {
            GameFinishedBlock(gameFinishedUseCase)(this)
            // A positive win is reported with status UNDEFINED and anything else as LOSE. For
            // example, a winSum of 12.5 gives UNDEFINED and 0.0 gives LOSE.
            gameCommandUseCase(PlayResult(game.winSum, game.bonus.bonusType, if (game.winSum > 0) StatusBetEnum.UNDEFINED else StatusBetEnum.LOSE))
        }
    }

    // Launched without a dispatcher or error handler, unlike makeAction.
    fun addCommand(command: GameCommand) = viewModelScope.launch { AddCommandBlock(gameCommandUseCase, command)(this) }

    fun handleGameError(throwable: Throwable) {
        loading.set(false)
        // Error reporting is launched on its own, so the caller returns without waiting for it.
        viewModelScope.launch { HandleGameErrorBlock(errorHandlerUseCase, throwable)(this) }
    }

    fun resetGame() {
        commands.value = null
    }

    fun stopGame() {
        // If gameJob is null, only the game state is updated.
        gameJob?.cancel()
        gameStateUseCase.update(false)
    }

    data class GameType(val type: Long)
}

/**
 * Play is allowed only while the current game state is not in process.
 */
internal fun GameStateUseCase.isAllowed(): Boolean = !this().gameIsInProcess()

data class ShowGameState(val gameField: List<List<Int>>)

/**
 * The matched and new cells are lists of cell pairs. The fragment draws only gameField.
 */
data class UpdateGameState(val gameField: List<List<Int>>, val matchedCells: List<Pair<Int, Int>>, val newCells: List<Pair<Int, Int>>)

data class BonusBannerState(val hidden: Boolean)

data class GameInProgress(val enabled: Boolean)

/**
 * StartGame is sent only if playIfPossible returns without throwing.
 */
internal fun PlayIfPossibleBlock(viewModel: TileMatchingGameViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.playIfPossible()
    viewModel.gameCommandUseCase(GameStateCommand.StartGame)
}

internal fun StartGameBlock(viewModel: TileMatchingGameViewModel): suspend CoroutineScope.() -> Unit = { viewModel.startGame() }

/**
 * Play and start failures both go to handleGameError, so each resets the loading flag and reaches
 * the error handler in the same way.
 */
internal fun PlayIfPossibleErrorHandler(viewModel: TileMatchingGameViewModel) = viewModel::handleGameError

internal fun StartGameErrorHandler(viewModel: TileMatchingGameViewModel) = viewModel::handleGameError

/** The active game's load error handler; [tag] is unused. */
internal fun GetActiveGameErrorHandler(viewModel: TileMatchingGameViewModel, tag: Int) = viewModel::handleGameError
