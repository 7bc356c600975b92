/*
 * Builds the games mania screen in code and binds it to its view model. The view model comes from
 * gameViewModel for the GAMES_MANIA type, with a use case that gets its token from the component's
 * token source. One coroutine, tied to the view's lifecycle, combines five flows and rewrites the
 * card, help, dialog and error views. The buttons and the shared game panel only enqueue commands.
 */
package org.galtalin.games_mania.presentation.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import commands.BaseGameCommand
import connectivity.ConnectionChecker
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.core.domain.BaseGameCommand.PlayGameCommand
import org.galtalin.core.presentation.gamePanels
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.games_mania.data.GamesManiaUseCase
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

object GamesManiaScreen : Screen {
    override fun createFragment() = GamesManiaFragment()
}

class GamesManiaFragment : Fragment() {
    val viewModel: GamesManiaGameViewModel by gameViewModel(OneXGamesType.GAMES_MANIA) { component, session ->
        val useCase = GamesManiaUseCase(session, component.gamesManiaBackend) { component.tokenDataSource.getToken() }
        GamesManiaGameViewModel(session, useCase, ConnectionChecker(component.application))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val card = TextView(context)
        val help = Button(context).apply { text = "Help" }
        val dialog = TextView(context)
        val error = TextView(context)
        fun button(title: String, command: BaseGameCommand) = Button(context).apply {
            text = title
            // A click does not call view model methods directly. It only adds the command to the
            // session's command use case, which the view model observes.
            setOnClickListener { viewModel.gameCommandUseCase.addCommand(command) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // combine waits until each of the five flows has emitted once. The empty collect keeps
            // the chain running within the view's lifecycle scope, because all updates happen
            // inside the transform.
            combine(viewModel.cardFlowEmit, viewModel.cardState, viewModel.dialogFlow, viewModel.errorHandlerUseCase.errors, viewModel.loadingState) { info, top, state, throwable, loading ->
                card.text = if (loading) "Loading" else info?.let { "Card: ${it.card.cells.joinToString(" ")}, pairs ${it.findPairs}" }.orEmpty()
                help.visibility = if (top.showHelpButton) View.VISIBLE else View.GONE
                // The text comes from whichever result dialog type the state is; None or any other
                // state clears it.
                dialog.text = (state as? ResultDialog)?.message ?: (state as? ResultDialogWithImage)?.message.orEmpty()
                error.text = throwable?.let { "Error: ${it.message}" }.orEmpty()
            }.collect {}
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(card, help, dialog, error, button("Play", BaseGameCommand.PlayIfPossibleCommand), button("Stop", BaseGameCommand.StopGameCommand)).forEach(::addView)
            // Only the panel's PlayGameCommand maps to PlayIfPossibleCommand; takeIf turns every
            // other command into null.
            addView(gamePanels(OneXGamesType.GAMES_MANIA) { command -> BaseGameCommand.PlayIfPossibleCommand.takeIf { command == PlayGameCommand } })
        }
    }
}
