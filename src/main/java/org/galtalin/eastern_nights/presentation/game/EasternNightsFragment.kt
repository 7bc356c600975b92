/*
 * Builds the eastern nights game view: a status line, an error line, and buttons for bet, play,
 * three doors, take and resume. The view model gets use cases built on the session and a
 * GameRepository. The status text comes from two streams, the screen states and the ui state, and
 * whichever emitted last wins. Errors go to the second line. Creating the view also sends a resume
 * command at once.
 */
package org.galtalin.eastern_nights.presentation.game

import android.view.View
import f41.BaseGameCommand
import fl2.GameState2
import formatting.BetAmountFormatter
import hl2.CreateGameScenario
import hl2.GetActiveGameUseCase
import il2.GameLoadedState
import il2.ResetState
import org.galtalin.core.domain.BaseGameCommand.PlayGameCommand
import org.galtalin.core.domain.BaseGameCommand.ResetCommand
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.core.domain.usecases.game_state.UpdateGameStateUseCase
import org.galtalin.core.presentation.InstantGameFragment
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.eastern_nights.data.repositories.GameRepository
import org.galtalin.onexcore.utils.ValueType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

class EasternNightsFragment : InstantGameFragment(OneXGamesType.EASTERN_NIGHTS) {
    val viewModel by gameViewModel(OneXGamesType.EASTERN_NIGHTS) { component, session ->
        val repository = GameRepository(component.easternNightsBackend, { component.tokenDataSource.getToken() }, session::loadBalance)
        EasternNightsGameViewModel(
            session.errorHandlerUseCase, IsGameInProgressUseCase(session), IsGameAvailableUseCase(session), SetGameInProgressUseCase(session),
            CoroutineDispatchers(), session.resetGameStateUseCase, session.gameCommandUseCase, CreateGameScenario(session, repository),
            UpdateGameStateUseCase(session.gameStateUseCase), GetActiveGameUseCase(repository), SetBetSumUseCase(session), ClearActiveGameUseCase(repository),
        )
    }

    /**
     * Panel play and reset become this game's start and state commands; everything else maps to
     * null.
     */
    override fun route(command: GameCommand) = when (command) {
        PlayGameCommand -> BaseGameCommand.StartGameCommand
        ResetCommand -> BaseGameCommand.GameStateCommand
        else -> null
    }

    /**
     * The order matters: a loss is checked before any win and shows the last chosen door counted
     * from one, and sessionId 0 means no game yet. Example: step 1, coefficient 2.0 and choice [0,
     * 2] read "Step 2, x2.0, opened [1, 3]"; a loss with the same choice reads "Trap behind door
     * 3".
     */
    private fun GameState2.text(currency: String) = when {
        status == StatusBetEnum.LOSE -> "Trap behind door ${choice.last() + 1}"
        winSum > 0 -> "You won ${BetAmountFormatter.format(winSum, currency, ValueType.AMOUNT)}"
        sessionId == 0L -> "Place a bet"
        else -> "Step ${step + 1}, x$coefficient, opened ${choice.map { it + 1 }}"
    }

    override fun createView(): View {
        val (status, error) = texts(2)
        show(viewModel.getEasternNightsGameScreenStatesStream()) {
            // A loaded state shows its game text, ResetState asks for a bet, and any other state
            // shows Loading.
            status.text = if (it is GameLoadedState) it.gameState.text(viewModel.uiParams) else if (it == ResetState) "Place a bet" else "Loading"
        }
        show(viewModel.uiState) {
            val state = (it as? TakingStepState)?.state ?: (it as? ResumeGameState)?.state
            // States other than taking a step, resuming or loading keep the text already shown.
            status.text = state?.gameState?.text(state.uiParams) ?: if (it == LoadingState) "Loading" else status.text
            // A finished state starts the finish step only while animationEnd is false.
            if (state != null && state.gameState.isFinished && !viewModel.animationEnd.value) viewModel.launchUi { viewModel.onFinishAnimationEnd() }
        }
        show(viewModel.errors) { error.text = it?.let { "Error: ${it.message}" }.orEmpty() }
        // Sent after the three subscriptions, so the states it produces are shown.
        viewModel.addCommand(BaseGameCommand.ResumeGameCommand)
        // Doors 0 to 2, labelled 1 to 3.
        val doors = (0 until 3).map { door -> "Door ${door + 1}" to { viewModel.launchUi { viewModel.onTakingGameStep(door) } } }.toTypedArray()
        return gameView(
            listOf(status, error),
            "Bet" to { viewModel.addCommand(BaseGameCommand.BetSetCommand) },
            "Play" to { viewModel.addCommand(BaseGameCommand.StartGameCommand) },
            *doors,
            "Take" to { viewModel.launchUi { viewModel.onTakeMoney() } },
            "Resume" to { viewModel.launchUi { viewModel.onResumeUnfinishedGame() } },
        )
    }
}
