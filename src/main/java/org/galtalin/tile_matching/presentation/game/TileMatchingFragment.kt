/*
 * Builds the tile-matching screen in code: a grid of tile buttons, a summary text, a progress
 * line, the game panels, and Play, Play again and Replenish buttons. One lazily built factory
 * creates both view models over the same GameSession and repository, so the game logic and the
 * end-of-game logic share that state. The summary is a combined flow of the game view model's
 * commands and coefficients, the end view model's state and the session's errors, and each
 * emission rebuilds the grid. Building the view asks for the active game.
 */
package org.galtalin.tile_matching.presentation.game

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.fragment.app.*
import androidx.lifecycle.viewmodel.*
import formatting.BetAmountFormatter
import kotlinx.coroutines.flow.*
import navigation.PaymentNavigator
import org.galtalin.client1.appComponent
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameStateCommand
import org.galtalin.core.presentation.gamePanels
import org.galtalin.core.presentation.gameSession
import org.galtalin.core.presentation.gameView
import org.galtalin.onexcore.utils.ValueType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.tile_matching.data.repositories.TileMatchingRepositoryImpl

class TileMatchingFragment : Fragment() {
    /**
     * The factory is lazy, so requireContext runs only on first use. Both viewModels delegates use
     * it, so they get one session and one repository instance between them.
     */
    private val factory by lazy {
        val component = requireContext().appComponent
        val session = gameSession(OneXGamesType.TILE_MATCHING)
        // The token is passed as a lambda, so it is read each time the repository calls it rather
        // than once here.
        val repository = TileMatchingRepositoryImpl(component.cardTilesDragonsBackend, { component.tokenDataSource.getToken() }, session)
        viewModelFactory {
            initializer { TileMatchingGameViewModel(session, repository) }
            initializer { TileMatchingEndGameViewModel(session, repository, component.router, PaymentNavigator(component::blockPaymentNavigator)) }
        }
    }
    val viewModel: TileMatchingGameViewModel by viewModels { factory }
    val endGameViewModel: TileMatchingEndGameViewModel by viewModels { factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val field = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // combine emits only after all four sources have emitted at least once. Because commands
        // starts at null, the grid stays empty until a ShowGameState or UpdateGameState arrives.
        // Each emission clears the field first, so no tile buttons are left over from an older
        // board.
        val text = combine(viewModel.commands, viewModel.coeffs, endGameViewModel._state, viewModel.errorHandlerUseCase.errors) { command, coeffs, end, error ->
            field.removeAllViews()
            ((command as? ShowGameState)?.gameField ?: (command as? UpdateGameState)?.gameField.orEmpty()).forEachIndexed { row, tiles ->
                field.addView(LinearLayout(field.context).apply {
                    // Each button is tagged tile_row_column (row 2, column 3 gives tile_2_3) and
                    // sends those coordinates to makeAction.
                    tiles.forEachIndexed { column, tile -> addView(Button(context).apply { text = "$tile"; tag = "tile_${row}_$column"; setOnClickListener { viewModel.makeAction(row, column) } }) }
                })
            }
            "Coefficients: ${coeffs.joinToString(" ")}\nWon ${BetAmountFormatter.format(end.betAmount, end.currency, ValueType.AMOUNT)}, bet ${end.currentBet}" + error?.let { "\nError: ${it.message}" }.orEmpty()
        }
        // Each message is taken from the channel once and shown as a progress line.
        val progress = gameView(endGameViewModel.messages.receiveAsFlow().map { "Progress: ${(it as ProgressEvent).value}" })
        // The active game is requested as soon as the view is built, before any button can be
        // tapped.
        viewModel.addCommand(GameStateCommand.GetActiveGame)
        // The panel callback turns only PlayGameCommand into the Play command; any other command
        // gives null.
        val panels = gamePanels(OneXGamesType.TILE_MATCHING, endGame = false) { command ->
            GameStateCommand.Play.takeIf { command == BaseGameCommand.PlayGameCommand }
        }
        // Play again notifies the end view model first and then queues Reset.
        return gameView(
            text,
            "Play" to { viewModel.addCommand(GameStateCommand.Play) },
            "Play again" to { endGameViewModel.onPlayAgainClicked(); viewModel.addCommand(GameStateCommand.Reset) },
            "Replenish" to { endGameViewModel.onReplenishClicked() },
            views = listOf(progress, field, panels),
        )
    }
}
