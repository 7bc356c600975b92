package org.galtalin.dragons_gold.presentation.game

import android.os.Bundle
import android.view.*
import org.galtalin.core.presentation.gameView
import androidx.fragment.app.*
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.*
import gamecommands.BaseGameCommand
import gamestate.*
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.dragons_gold.data.repositories.DragonsGoldRepositoryImpl
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

class DragonsGoldFragment : Fragment() {
    val viewModel: DragonsGoldGameViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                val token = { component.tokenDataSource.getToken() }
                val session = component.gamesCore.openGame(OneXGamesType.DRAGONS_GOLD.gameId, 1.0, 100.0)
                DragonsGoldGameViewModel(session, DragonsGoldRepositoryImpl(component.cardTilesDragonsBackend, token), component.router, token)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.animationLiveData.observe(viewLifecycleOwner) { viewModel.onAnimationEnd(it) }
        val text = combine(viewModel.eventFlow, viewModel.errorHandlerUseCase.errors) { event, error ->
            val move = (event as? CellInMoveEvent)?.cellMoveEvent ?: (event as? RestoreCellInMoveEvent)?.cellMoveEvent
            error?.let { "Error: ${it.message}" } ?: move?.state?.run { "Row ${step + 1}, cells $playerCells, win $winSum ${move.currency}" }
                ?: (event as? GameStateEvent)?.cellMoveEvent?.state?.run { "Result: $status, win $winSum, dragons $dragonCells" }.orEmpty()
        }
        return gameView(
            text,
            "Play" to { viewLifecycleOwner.lifecycleScope.launch { viewModel.addCommand(BaseGameCommand.CreateGameCommand) } },
            "Take" to { viewModel.onTakeMoneyClicked() },
            *Array(4) { cell -> "Cell $cell" to { viewModel.onCellClicked(cell) } },
        )
    }
}
