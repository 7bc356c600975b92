package org.galtalin.playersduel.impl.presentation.screen.playersduel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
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

/** The players duel of a game: its two teams, the players' moves, and quick bet. */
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener(ADD_PLAYERS) { _, result ->
            lifecycleScope.launch { viewModel.onAddPlayersResult(result.getLongArray("ids")!!.toList(), result.getInt("team")) }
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

    private fun addPlayers(team: Int) {
        val current = if (team == 1) viewModel.playersDuelState.value.currentTeamFirst else viewModel.playersDuelState.value.currentTeamSecond
        requireContext().appComponent.router.navigateTo(AddPlayersScreen(team, viewModel.chosenPlayers.map { it.id to it.name }, current.map { it.id }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                val teams by viewModel.viewState.collectAsState()
                val screen by viewModel.screenState.collectAsState()
                val quickBet by viewModel.showQuickBet.collectAsState()
                val connection by viewModel.connectionEvents.collectAsState(null)
                val finished by viewModel.gameFinishedEvents.collectAsState(null)
                val scope = lifecycleScope
                Column(Modifier.padding(16.dp)) {
                    Text((screen as? ErrorViewState)?.lottieConfig?.text ?: screen?.toString() ?: connection?.toString().orEmpty())
                    if (finished != null) Text("The game is over")
                    listOf(teams.currentTeamFirst, teams.currentTeamSecond).forEachIndexed { index, team ->
                        val number = index + 1
                        Row {
                            Text("Team $number")
                            TextButton({ addPlayers(number) }) { Text("Add to team $number") }
                        }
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

    companion object {
        const val ADD_PLAYERS = "players_duel_add_players"
    }
}

/** The players of the game to choose a team's from. */
data class AddPlayersScreen(val team: Int, val players: List<Pair<Long, String>>, val chosen: List<Long>) : Screen {
    override fun createFragment() = AddPlayersFragment().apply {
        arguments = bundleOf(
            "team" to team,
            "ids" to players.map { it.first }.toLongArray(),
            "names" to players.map { it.second }.toTypedArray(),
            "chosen" to chosen.toLongArray(),
        )
    }
}

class AddPlayersFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            val args = requireArguments()
            val ids = args.getLongArray("ids")!!
            val names = args.getStringArray("names")!!
            setContent {
                val chosen = remember { mutableStateListOf(*args.getLongArray("chosen")!!.toTypedArray()) }
                Column(Modifier.padding(16.dp)) {
                    ids.forEachIndexed { index, id ->
                        Row {
                            Checkbox(id in chosen, { if (it) chosen += id else chosen -= id })
                            Text(names[index])
                        }
                    }
                    TextButton({
                        setFragmentResult(PlayersDuelFragment.ADD_PLAYERS, bundleOf("team" to args.getInt("team"), "ids" to chosen.toLongArray()))
                        requireContext().appComponent.router.exit()
                    }) { Text("Done") }
                }
            }
        }
}
