/*
 * Plays games mania one cell at a time. It reads the session's balance, plays the bet through the
 * use case, counts winning cells, then builds a finished-game record and a result dialog. init
 * subscribes to the session's game commands for the view model's lifetime and immediately loads
 * the balance and the card. Screen state is published through MutableStateFlows for loading, card
 * info, the top view and the dialog.
 */
package org.galtalin.games_mania.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import commands.BaseGameCommand
import commands.GameCommand
import connectivity.ConnectionChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.core.domain.GameSession
import org.galtalin.games_mania.data.GamesManiaCard
import org.galtalin.games_mania.data.GamesManiaUseCase
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException
import org.galtalin.ui_core.utils.launchCatching
import results.GameResult

/** The games mania game: its card, the plays on it (one cell a play) and their result dialog. */
class GamesManiaGameViewModel(
    private val session: GameSession,
    val gamesUseCase: GamesManiaUseCase,
    val networkChecker: ConnectionChecker,
) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val gameStateUseCase = session.gameStateUseCase
    val balanceCurrencyUseCase = gamesUseCase
    val coroutineDispatchers = CoroutineDispatchers()
    var isPlayAllowed = false
    var playIfPossibleJob: Job? = null
    var playGameJob: Job? = null
    val loadingState = MutableStateFlow(false)
    var currentCard: GamesManiaCard? = null
    val cardFlowEmit = MutableStateFlow<CardInfo?>(null)
    /**
     * Counts the plays whose played cell had a coefficient above zero.
     */
    var findPairs = 0
    var isCurrentHelpInfoShown = false
    val cardState = MutableStateFlow(TopViewState())
    /**
     * Set on each play before onGameFinished runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var finishedGame: FinishedGame
    val dialogFlow = MutableStateFlow<DialogState>(DialogState.None)

    init {
        gameCommandUseCase.observeCommand().filterIsInstance<GameCommand>().onEach { attachToCommands(it) }.launchIn(viewModelScope)
        resetGame()
    }

    fun resetGame() {
        // runCatching swallows a balance-load failure so the card still loads. A getCard failure
        // is left to launchCatching's onError, which here is playGameSuspend.
        viewModelScope.launchCatching(onError = ::playGameSuspend) {
            runCatching { session.loadBalance() }
            getCard()
        }
    }

    suspend fun onPlayIfPossible() = addCommand(BaseGameCommand.PlayGameCommand)

    suspend fun onPlayGame() {
        // Without a loaded balance there is no account to bet from, so the play stops here before
        // any API call.
        val balance = gamesUseCase.lastBalance ?: throw BalanceNotExistException(-1L)
        val card = gamesUseCase.cardRepository.play(balance.id, session.betSum)
        errorHandlerUseCase.clear()
        // The played cell's coefficient decides the outcome. For example, a bet of 10 with
        // coefficient 2.5 is a win with winSum 25.0 and coefView "x2.5"; a coefficient of 0 is no
        // win.
        val coef = card.cells[card.position]
        if (coef > 0) findPairs++
        currentCard = card
        finishedGame = FinishedGame(session.betSum * coef, coef, "x$coef", session.bonus.value, gamesUseCase.getCurrencySymbol())
        onGameFinished()
        // The first flag is true while the played cell is not the card's last. For example,
        // position 3 on a five-cell card (last index 4) gives true.
        val result = GameResult(card.position < card.cells.lastIndex, if (coef > 0) "You won" else "No win", "", "", card.position, coef > 0, false, finishedGame.winSum)
        onShowResultDialog(result, result.winSum)
    }

    fun stopGame() {
        // Cancels the running play, if any, then reports false to the game state use case.
        playGameJob?.cancel()
        gameStateUseCase.update(false)
    }

    fun playIfPossibleSuspend(throwable: Throwable) = viewModelScope.launch { attachToCommandsError(throwable) }

    fun playGameSuspend(throwable: Throwable) = viewModelScope.launch { handleGameError(throwable) }

    data class TopViewState(val showHelpButton: Boolean = false)

    data class FinishedGame(val winSum: Double, val coefCurrent: Double, val coefView: String, val bonus: GameBonus, val currencySymbol: String) {
        val bonusInfo: FinishedGame get() = this

        fun getCurrentBonus(): GameBonus = bonus
    }

    sealed interface DialogState {
        data object None : DialogState
    }
}
