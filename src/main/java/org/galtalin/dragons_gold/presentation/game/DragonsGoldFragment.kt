/*
 * Builds the dragons game view: one text line driven by events and errors, buttons to play, take
 * winnings and pick one of four cells, and the shared game panels. Animation types from the view
 * model's live data go straight back to onAnimationEnd, which moves the game on. Panel play and
 * reset commands map to this game's create and stop commands.
 */
package org.galtalin.dragons_gold.presentation.game

import android.os.Bundle
import android.view.*
import org.galtalin.core.presentation.gameView
import androidx.fragment.app.*
import androidx.lifecycle.lifecycleScope
import formatting.BetAmountFormatter
import gamecommands.BaseGameCommand
import gamecommands.GameStopCommand
import gamestate.*
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.galtalin.core.presentation.gamePanels
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.onexcore.utils.ValueType
import org.galtalin.dragons_gold.data.repositories.DragonsGoldRepositoryImpl
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.core.domain.BaseGameCommand as PanelCommand

class DragonsGoldFragment : Fragment() {
    val viewModel: DragonsGoldGameViewModel by gameViewModel(OneXGamesType.DRAGONS_GOLD) { component, session ->
        val token = { component.tokenDataSource.getToken() }
        DragonsGoldGameViewModel(session, DragonsGoldRepositoryImpl(component.cardTilesDragonsBackend, token), component.router, token)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Observed with the view lifecycle owner, so the callback stops when the view is
        // destroyed.
        viewModel.animationLiveData.observe(viewLifecycleOwner) { viewModel.onAnimationEnd(it) }
        // An error always wins. Otherwise a move or restored move shows its row (step plus one, so
        // step 0 reads Row 1), player cells and win, and a game state event shows the result.
        // Anything else gives empty text.
        val text = combine(viewModel.eventFlow, viewModel.errorHandlerUseCase.errors) { event, error ->
            val move = (event as? CellInMoveEvent)?.cellMoveEvent ?: (event as? RestoreCellInMoveEvent)?.cellMoveEvent
            error?.let { "Error: ${it.message}" } ?: move?.state?.run { "Row ${step + 1}, cells $playerCells, win ${BetAmountFormatter.format(winSum, move.currency, ValueType.AMOUNT)}" }
                ?: (event as? GameStateEvent)?.cellMoveEvent?.state?.run { "Result: $status, win ${moneyformat.BetAmountFormatter.format(winSum)}, dragons $dragonCells" }.orEmpty()
        }
        val panels = gamePanels(OneXGamesType.DRAGONS_GOLD) {
            when (it) {
                // Play and reset are mapped; every other panel command becomes null.
                PanelCommand.PlayGameCommand -> BaseGameCommand.CreateGameCommand
                PanelCommand.ResetCommand -> GameStopCommand
                else -> null
            }
        }
        return gameView(
            text,
            "Play" to { viewLifecycleOwner.lifecycleScope.launch { viewModel.addCommand(BaseGameCommand.CreateGameCommand) } },
            "Take" to { viewModel.onTakeMoneyClicked() },
            *Array(4) { cell -> "Cell $cell" to { viewModel.onCellClicked(cell) } },
            views = listOf(panels),
        )
    }
}
