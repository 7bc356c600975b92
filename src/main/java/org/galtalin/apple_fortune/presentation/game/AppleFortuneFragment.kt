/*
 * The Apple Fortune game screen. It builds its view model with a repository bound to the
 * component's backend and token source, and maps the shared game commands to this game's commands.
 * It renders status, stake and error text by combining four view-model flows. Buttons send bet,
 * play and reset commands, or call the view model for apple picks and for taking winnings.
 * Whenever a move event is shown, it reports that move's animation as ended.
 */
package org.galtalin.apple_fortune.presentation.game

import android.view.View
import commands.BaseGameCommand
import commands.ResetGameCommand
import formatting.BetAmountFormatter
import gamestate.CellInMoveState
import gamestate.RestoreCellInMoveState
import gamestate.ShowResultState
import kotlinx.coroutines.flow.combine
import loading.LoadingEvent
import org.galtalin.apple_fortune.data.repositories.AppleFortuneGameRepositoryImpl
import org.galtalin.core.domain.BaseGameCommand.PlayGameCommand
import org.galtalin.core.domain.BaseGameCommand.ResetCommand
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.core.presentation.InstantGameFragment
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.onexcore.utils.ValueType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

class AppleFortuneFragment : InstantGameFragment(OneXGamesType.APPLE_FORTUNE) {
    val viewModel by gameViewModel(OneXGamesType.APPLE_FORTUNE) { component, session ->
        val repository = AppleFortuneGameRepositoryImpl(component.appleFortuneBackend) { component.tokenDataSource.getToken() }
        AppleFortuneGameViewModel(session, repository)
    }

    /**
     * Play becomes CreateGame and Reset becomes ResetGameCommand; every other command maps to
     * null.
     */
    override fun route(command: GameCommand) = when (command) {
        PlayGameCommand -> BaseGameCommand.CreateGame
        ResetCommand -> ResetGameCommand
        else -> null
    }

    override fun createView(): View {
        // Three text views taken apart by destructuring, in the order status, stake, error.
        val (status, bet, error) = texts(3)
        // combine emits only after each of the four flows has produced a value, and then again
        // whenever any one of them changes.
        show(combine(viewModel.animationEvents, viewModel.loadingState, viewModel.betVisible, viewModel.errorHandlerUseCase.errors) { event, loading, betVisible, throwable ->
            val info = (event as? CellInMoveState)?.info ?: (event as? RestoreCellInMoveState)?.info ?: (event as? ShowResultState)?.info
            status.text = when {
                // The order of the branches matters. Loading, or an event that carries no info,
                // shows "Loading" first; with no event and no loading, the text is "Place a bet".
                loading == LoadingEvent || info == null && event != null -> "Loading"
                info == null -> "Place a bet"
                // actionStep counts from zero, so step 0 is shown as row 1.
                event is ShowResultState && info.state.status == StatusBetEnum.LOSE -> "Rotten apple in row ${info.state.actionStep + 1}"
                event is ShowResultState -> "You won ${BetAmountFormatter.format(info.state.winSum, info.currency, ValueType.AMOUNT)}"
                else -> "Row ${info.state.actionStep + 1}, x${info.state.coefficient}, picked ${info.state.choice}"
            }
            bet.visibility = if (betVisible) View.VISIBLE else View.GONE
            bet.text = "Stake ${viewModel.scenario.getBetSumUseCase()}"
            error.text = throwable?.let { "Error: ${it.message}" }.orEmpty()
            // This view plays no animation, so the move is reported as finished as soon as it is
            // rendered.
            if (event is CellInMoveState) viewModel.onAnimationEnd()
        }) {}
        // Five buttons for positions 0 to 4, labelled 1 to 5.
        val apples = (0 until 5).map { position -> "Apple ${position + 1}" to { viewModel.onCellClick(position) } }.toTypedArray()
        return gameView(
            listOf(status, bet, error),
            "Bet" to { viewModel.send(BaseGameCommand.BetSet) },
            "Play" to { viewModel.send(BaseGameCommand.CreateGame) },
            *apples,
            "Take" to { viewModel.onTakeClick() },
            "New game" to { viewModel.send(ResetGameCommand) },
        )
    }
}
