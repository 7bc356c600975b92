package org.galtalin.playersduel.impl.presentation.screen.playersduel

import android.os.Bundle
import android.view.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.*
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.*
import duelstate.ErrorViewState
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.playersduel.api.presentation.BuildPlayersDuelScreenInitParams
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfigFactory

data class PlayersDuelScreen(val params: BuildPlayersDuelScreenInitParams) : Screen {
    override fun createFragment() = PlayersDuelFragment().apply {
        arguments = bundleOf("isLive" to params.isLive, "sportName" to params.sportName, "sportId" to params.sportId, "gameId" to params.gameId)
    }
}

class PlayersDuelFragment : Fragment() {
    val viewModel: PlayersDuelViewModel by viewModels {
        viewModelFactory {
            initializer {
                val args = requireArguments()
                val params = BuildPlayersDuelScreenInitParams(args.getBoolean("isLive"), args.getString("sportName").orEmpty(), args.getLong("sportId"), args.getLong("gameId"))
                val component = requireContext().appComponent
                val backend = component.playersDuelBackend
                PlayersDuelViewModel(
                    config = PlayersDuelConfig(params),
                    gameDetailsUseCase = { backend.gameDetails(params.gameId) },
                    getAvailablePlayersUseCase = { single, gameId, matchId, sportGameId -> runCatching { backend.availablePlayers(single, gameId, matchId, sportGameId) } },
                    lottieConfigFactory = LottieConfigFactory(requireContext()),
                    actions = PlayersDuelActions(),
                    quickBetUseCase = component.quickBetSettings,
                    connection = component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.isStopped = false
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { viewModel.onContinueJobs() }
    }

    override fun onStop() {
        viewModel.isStopped = true
        super.onStop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                val teams by viewModel.viewState.collectAsState()
                val screen by viewModel.screenState.collectAsState()
                val quickBet by viewModel.showQuickBet.collectAsState()
                val connection by viewModel.connectionEvents.collectAsState(null)
                val finished by viewModel.gameFinishedEvents.collectAsState(null)
                var picking by remember { mutableStateOf(0) }
                val scope = lifecycleScope
                Column(Modifier.padding(16.dp)) {
                    Text((screen as? ErrorViewState)?.lottieConfig?.text ?: screen?.toString() ?: connection?.toString().orEmpty())
                    if (finished != null) Text("The game is over")
                    if (picking != 0) {
                        val team = if (picking == 1) teams.currentTeamFirst else teams.currentTeamSecond
                        val chosen = remember { team.map { it.id }.toMutableStateList() }
                        viewModel.chosenPlayers.forEach { player ->
                            Row {
                                Checkbox(player.id in chosen, { if (it) chosen += player.id else chosen -= player.id })
                                Text(player.name)
                            }
                        }
                        TextButton({
                            scope.launch { viewModel.onAddPlayersResult(chosen.toList(), picking) }
                            picking = 0
                        }) { Text("Done") }
                        return@Column
                    }
                    listOf(teams.currentTeamFirst, teams.currentTeamSecond).forEachIndexed { index, team ->
                        val number = index + 1
                        TextButton({ picking = number }) { Text("Add to team $number") }
                        team.forEach { player ->
                            Row {
                                Text(player.name)
                                TextButton({ scope.launch { viewModel.movePlayerToAnotherTeam(number, player.id) } }) { Text("Move ${player.name}") }
                                TextButton({ scope.launch { viewModel.removePlayerFromTeam(number, player.id) } }) { Text("Remove ${player.name}") }
                            }
                        }
                    }
                    if (quickBet.show) TextButton({ scope.launch { viewModel.onQuickBetClick() } }) { Text("Quick bet") }
                }
            }
        }
}
