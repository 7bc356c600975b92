package org.galtalin.domino.presentation.end_game

import android.view.View
import kotlinx.coroutines.flow.combine
import navigation.PaymentNavigator
import org.galtalin.core.presentation.InstantGameFragment
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

class DominoFragment : InstantGameFragment() {
    val viewModel by gameViewModel { component ->
        val session = component.gamesCore.openGame(OneXGamesType.DOMINO.gameId, 1.0, 100.0)
        OnexGameDominoEndGameViewModel(session, component.router, PaymentNavigator(component::blockPaymentNavigator))
    }

    override fun createView(): View {
        val (state, error) = texts(2)
        show(combine(viewModel.stateFlow, viewModel.progress, viewModel.errorHandlerUseCase.errors) { it, progress, throwable ->
            state.text = "Balance ${it.balance?.money ?: ""} ${it.currency}, ${it.bonusType}, free bet ${if (it.isFreeBetEnabled) "on" else "off"}" +
                if (progress.show) ", loading" else ""
            error.text = throwable?.let { "Error: ${it.message}" }.orEmpty()
        }) {}
        return gameView(listOf(state, error), "Play again" to { viewModel.onPlayAgainClicked() }, "Top up" to { viewModel.onReplenishClicked() })
    }
}
