/*
 * Hosts the spin-and-win game on a generated layout: four text views show bets, balance, won
 * sectors and errors, and buttons pick a sector, place a bet, spin or start a new round through
 * the view model. The texts are written inside combine transforms, so they change with the flows
 * handed to show. A spin ends as soon as it is seen: when the view model raises spinning, the
 * fragment calls onSpinEnd.
 */
package org.galtalin.spin_and_win.presentation.game

import android.view.View
import kotlinx.coroutines.flow.combine
import moneyformat.BetAmountFormatter
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.presentation.InstantGameFragment
import org.galtalin.core.presentation.checkedStake
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.spin_and_win.domain.model.SpinAndWinBetType

class SpinAndWinFragment : InstantGameFragment(OneXGamesType.SPIN_AND_WIN) {
    val viewModel by gameViewModel(OneXGamesType.SPIN_AND_WIN) { component, session ->
        SpinAndWinGameViewModel(session, component.spinAndWinRepository)
    }

    /**
     * Play-game becomes play, reset becomes the game-state command, and every other command maps
     * to null.
     */
    override fun route(command: GameCommand) = when (command) {
        BaseGameCommand.PlayGameCommand -> BaseGameCommand.PlayCommand
        BaseGameCommand.ResetCommand -> BaseGameCommand.GameStateCommand
        else -> null
    }

    override fun createView(): View {
        val (bets, balance, sectors, error) = texts(4)
        // The idle suffix appears only when the event is Idle and no bets are placed.
        show(combine(viewModel.betState, viewModel.repository.bets, viewModel.event, viewModel.shownBalance) { state, list, event, money ->
            bets.text = "Placed: ${list.joinToString { "${it.type} ${it.sum}" }}" + if (event == SpinAndWinEvent.Idle && list.isEmpty()) " (idle)" else ""
            // The sector comes from betState when it holds a BetTypeState, otherwise from the
            // repository.
            balance.text = "Balance ${BetAmountFormatter.format(money)}, sector ${(state as? BetTypeState)?.type ?: viewModel.repository.betType}"
        }) {}
        show(viewModel.spinning) { if (it) viewModel.onSpinEnd() }
        show(combine(viewModel.sectorsState, viewModel.errorHandlerUseCase.errors) { state, throwable ->
            val won = (state as? HighlightedSectorsState)?.bets?.filter { it.isActive }.orEmpty()
            // A null sectors state blanks the line; otherwise the line lists the active winning
            // bets and the last result's win sum.
            sectors.text = if (state == null) "" else "Won on ${won.joinToString { "${it.type}" }}, ${BetAmountFormatter.format(viewModel.stateHolder.result.winSum)}"
            error.text = throwable?.let { "Error: ${it.message}" }.orEmpty()
        }) {}
        // drop(1) removes EMPTY, which is declared first, so EMPTY never gets a button.
        val types = SpinAndWinBetType.entries.drop(1).map { type -> "$type" to { viewModel.selectType(type) } }.toTypedArray()
        // The Bet button does nothing when checkedStake returns null.
        return gameView(
            listOf(bets, balance, sectors, error),
            *types,
            "Bet" to { checkedStake(OneXGamesType.SPIN_AND_WIN)?.let { viewModel.launchUi { viewModel.makeBetAction(it) } } },
            "Spin" to { viewModel.launchUi { viewModel.addCommandAction(BaseGameCommand.PlayCommand) } },
            "New round" to { viewModel.launchUi { viewModel.addCommandAction(BaseGameCommand.GameStateCommand) } },
        )
    }
}
