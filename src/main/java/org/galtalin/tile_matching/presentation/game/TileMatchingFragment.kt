package org.galtalin.tile_matching.presentation.game

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.fragment.app.*
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import navigation.PaymentNavigator
import org.galtalin.client1.appComponent
import org.galtalin.core.domain.GameStateCommand
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.tile_matching.data.repositories.TileMatchingRepositoryImpl

class TileMatchingFragment : Fragment() {
    private val factory by lazy {
        val component = requireContext().appComponent
        val session = component.gamesCore.openGame(OneXGamesType.TILE_MATCHING.gameId, 1.0, 100.0)
        val repository = TileMatchingRepositoryImpl(component.cardTilesDragonsBackend, { component.tokenDataSource.getToken() }, session)
        viewModelFactory {
            initializer { TileMatchingGameViewModel(session, repository) }
            initializer { TileMatchingEndGameViewModel(session, repository, component.router, PaymentNavigator(component::blockPaymentNavigator)) }
        }
    }
    val viewModel: TileMatchingGameViewModel by viewModels { factory }
    val endGameViewModel: TileMatchingEndGameViewModel by viewModels { factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val field = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val info = TextView(context)
        val progress = TextView(context)
        fun button(title: String, click: () -> Unit) = Button(context).apply { text = title; setOnClickListener { click() } }
        viewLifecycleOwner.lifecycleScope.launch {
            combine(viewModel.commands, viewModel.coeffs, endGameViewModel._state, viewModel.errorHandlerUseCase.errors) { command, coeffs, end, error ->
                val rows = (command as? ShowGameState)?.gameField ?: (command as? UpdateGameState)?.gameField.orEmpty()
                field.removeAllViews()
                rows.forEachIndexed { row, tiles ->
                    field.addView(LinearLayout(context).apply { tiles.forEachIndexed { column, tile -> addView(button("$tile", { viewModel.makeAction(row, column) }).apply { tag = "tile_${row}_$column" }) } })
                }
                info.text = "Coefficients: ${coeffs.joinToString(" ")}\nWon ${end.betAmount} ${end.currency}, bet ${end.currentBet}" +
                    error?.let { "\nError: ${it.message}" }.orEmpty()
            }.collect {}
        }
        viewLifecycleOwner.lifecycleScope.launch { endGameViewModel.messages.receiveAsFlow().collect { progress.text = "Progress: ${(it as ProgressEvent).value}" } }
        viewModel.addCommand(GameStateCommand.GetActiveGame)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(
                info, progress, field,
                button("Play") { viewModel.addCommand(GameStateCommand.Play) },
                button("Play again") { endGameViewModel.onPlayAgainClicked() },
                button("Replenish") { endGameViewModel.onReplenishClicked() },
            ).forEach(::addView)
        }
    }
}
