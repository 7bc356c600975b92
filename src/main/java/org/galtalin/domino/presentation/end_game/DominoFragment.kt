/*
 * Shows the domino end-of-game panel: a status text, an error text, and Play again and Top up
 * buttons wired to the view model. Both texts are rebuilt whenever the game state, the progress
 * flag or the error flow emits.
 */
package org.galtalin.domino.presentation.end_game

import android.view.View
import commands.AccountChanged
import commands.BalanceChangedCommand
import kotlinx.coroutines.flow.combine
import moneyformat.BetAmountFormatter
import navigation.PaymentNavigator
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.presentation.InstantGameFragment
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

class DominoFragment : InstantGameFragment(OneXGamesType.DOMINO, plays = false) {
    val viewModel by gameViewModel(OneXGamesType.DOMINO) { component, session ->
        OnexGameDominoEndGameViewModel(session, component.router, PaymentNavigator(component::blockPaymentNavigator))
    }

    /**
     * Balance-changed commands become AccountChanged; every other command maps to null.
     */
    override fun route(command: GameCommand) = (command as? BalanceChangedCommand)?.let { AccountChanged(it.balance) }

    override fun createView(): View {
        val (state, error) = texts(2)
        // combine waits until all three flows have emitted once before it sets any text. After
        // that, any emission refreshes both lines.
        show(combine(viewModel.stateFlow, viewModel.progress, viewModel.errorHandlerUseCase.errors) { it, progress, throwable ->
            state.text = "Balance ${it.balance?.money?.let(BetAmountFormatter::format).orEmpty()} ${it.currency}, ${it.bonusType}, free bet ${if (it.isFreeBetEnabled) "on" else "off"}" +
                if (progress.show) ", loading" else ""
            // Empty when there is no error.
            error.text = throwable?.let { "Error: ${it.message}" }.orEmpty()
        }) {}
        return gameView(listOf(state, error), "Play again" to { viewModel.onPlayAgainClicked() }, "Top up" to { viewModel.onReplenishClicked() })
    }
}
