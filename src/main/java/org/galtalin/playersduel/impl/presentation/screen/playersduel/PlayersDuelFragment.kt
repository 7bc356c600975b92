/*
 * Shows a players duel as two editable teams, with status text, a game-over line and a quick-bet
 * button. PlayersDuelScreen puts the init params into the fragment's arguments, and the factory
 * reads them back to wire PlayersDuelViewModel. The view model keeps the teams saved in
 * actions.state and drawn in viewState, both rebuilt from ids through one id-to-player map.
 */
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
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.*
import duelmodel.*
import duelstate.ErrorViewState
import gamedetails.GameDetailsModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.playersduel.api.presentation.BuildPlayersDuelScreenInitParams
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfigFactory

data class PlayersDuelScreen(val params: BuildPlayersDuelScreenInitParams) : Screen {
    /**
     * The "params" key must match the one that the view model factory reads back.
     */
    override fun createFragment() = PlayersDuelFragment().apply { arguments = bundleOf("params" to params) }
}

class PlayersDuelFragment : Fragment() {
    val viewModel: PlayersDuelViewModel by viewModels {
        viewModelFactory {
            initializer {
                val params = requireArguments().getSerializable("params", BuildPlayersDuelScreenInitParams::class.java)!!
                val component = requireContext().appComponent
                val backend = component.playersDuelBackend
                // gameDetailsUseCase asks the backend anew on each call;
                // getAvailablePlayersUseCase returns backend failures as a failed Result instead
                // of throwing.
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
        // isStopped is false from onStart to onStop, the span in which the fragment is started.
        viewModel.isStopped = false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume in the fragment's lifecycleScope, so the call is cancelled if the
        // fragment is destroyed first.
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
                // Null stands for no event yet; with replay 1, a new collector gets the latest
                // event again.
                val connection by viewModel.connectionEvents.collectAsState(null)
                val finished by viewModel.gameFinishedEvents.collectAsState(null)
                // 0 shows the teams; 1 or 2 shows the add-players list for that team.
                var picking by remember { mutableStateOf(0) }
                val scope = lifecycleScope
                Column(Modifier.padding(16.dp)) {
                    Text((screen as? ErrorViewState)?.lottieConfig?.text ?: screen?.toString() ?: connection?.toString().orEmpty())
                    if (finished != null) Text("The game is over")
                    if (picking != 0) {
                        val team = if (picking == 1) teams.currentTeamFirst else teams.currentTeamSecond
                        // Remembered inside the picking branch, so it is seeded from the team's
                        // ids each time the list opens.
                        val chosen = remember { team.map { it.id }.toMutableStateList() }
                        // Lists every player of the last fetch; ticks change only the local list
                        // until Done is pressed.
                        viewModel.chosenPlayers.forEach { player ->
                            Row {
                                Checkbox(player.id in chosen, { if (it) chosen += player.id else chosen -= player.id })
                                Text(player.name)
                            }
                        }
                        TextButton({
                            // Sends the ticked ids with the team number; picking resets at once,
                            // without waiting for the call.
                            scope.launch { viewModel.onAddPlayersResult(chosen.toList(), picking) }
                            picking = 0
                        }) { Text("Done") }
                        // Leaves the Column early, so the team lists are not drawn while picking.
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

class PlayersDuelConfig(private val params: BuildPlayersDuelScreenInitParams) {
    fun isSingleChampion() = params.isLive

    fun getGameId() = params.gameId
}

/**
 * Holds the saved teams; save replaces both lists in one write.
 */
class PlayersDuelActions {
    val state = MutableStateFlow(PlayersDuelState(emptyList(), emptyList()))

    fun save(newState: PlayersDuelState) {
        state.value = newState
    }
}

/**
 * Quick bet starts enabled; observeState hands out the same flow that setEnabled writes.
 */
class QuickBetSettings {
    val enabled = MutableStateFlow(true)

    fun observeState(): Flow<Boolean> = enabled

    fun setEnabled(value: Boolean) {
        enabled.value = value
    }
}

data class QuickBetPanel(val show: Boolean)

class PlayersDuelViewModel(
    val config: PlayersDuelConfig,
    val gameDetailsUseCase: () -> Flow<GameDetailsModel>,
    val getAvailablePlayersUseCase: suspend (Boolean, Long, String, String) -> Result<AvailablePlayers>,
    val lottieConfigFactory: LottieConfigFactory,
    val actions: PlayersDuelActions,
    val quickBetUseCase: QuickBetSettings,
    connection: Flow<Boolean>,
) : ViewModel() {
    class StateModel(private val state: MutableStateFlow<PlayersDuelState>) {
        /**
         * Computed on each read, as ids only: teams [A(1), B(2)] and [C(3)] give [1, 2] and [3].
         */
        val value get() = PlayersDuelStateModel(state.value.currentTeamFirst.map { it.id }, state.value.currentTeamSecond.map { it.id })
    }

    val quickBetStateUseCase get() = quickBetUseCase
    val screenState = MutableStateFlow<Any?>(null)
    /**
     * Each replays its last value, so an event sent before the UI collects is not lost.
     */
    val connectionEvents = MutableSharedFlow<Any>(replay = 1)
    val gameFinishedEvents = MutableSharedFlow<Unit>(replay = 1)
    val quickBetOpenEvents = MutableSharedFlow<Any>(replay = 1)
    val showQuickBet = MutableStateFlow(QuickBetPanel(false))
    var isStopped = false
    var isInternetAvailable = true
    var internetJob: Job? = null
    /**
     * Started LAZY, so it collects the connection flow only once start or join is called on it.
     */
    val playersDuelJob: Job? = viewModelScope.launch(start = CoroutineStart.LAZY) { connection.collect { observeInternetConnection(it) } }
    /**
     * Reads through to actions.state, so the saved teams and PlayersDuelActions share one flow.
     */
    val playersDuelState get() = actions.state
    val playersDuelStateModel = StateModel(playersDuelState)
    /**
     * The teams as drawn; playersUiModel is the same flow.
     */
    val viewState = MutableStateFlow(PlayersDuelState(emptyList(), emptyList()))
    val playersUiModel get() = viewState
    /**
     * Every available player of both teams from the last fetch.
     */
    var chosenPlayers: List<PlayerModel> = emptyList()
    var playersSocket: List<Long> = emptyList()
    /**
     * Filled by handleAvailablePlayers; ids missing from it are dropped when id lists become
     * players.
     */
    private val players = HashMap<Long, PlayerModel>()

    init {
        viewModelScope.launch { observeQuickBetState() }
        viewModelScope.launch { actions.state.collect { observeChosenPlayersSet(it) } }
        // Polling starts as soon as the view model exists.
        startPolling(-1L)
    }

    fun startPolling(interval: Long) {
        // Cancels any earlier job so that only one polls; each job gets a fresh IntRef.
        internetJob?.cancel()
        internetJob = viewModelScope.launch { launchAvailablePlayersJob(interval, Ref.IntRef()) }
    }

    fun onQuickBetStateChanged(enabled: Boolean) = showQuickBet.update { it.copy(show = enabled) }

    suspend fun handleAvailablePlayers(available: AvailablePlayers) {
        chosenPlayers = available.teamOne + available.teamTwo
        chosenPlayers.forEach { players[it.id] = it }
        playersSocket = chosenPlayers.map { it.id }
        // An empty saved state counts as a first load, and the server's split becomes both the
        // saved and the drawn teams. This also holds after the user empties both teams. Otherwise
        // checkPlayersSet runs.
        if (playersDuelState.value == PlayersDuelState(emptyList(), emptyList())) {
            saveNewPlayersState(PlayersDuelStateModel(available.teamOne.map { it.id }, available.teamTwo.map { it.id }))
            updatePlayersUi(playersUiModel, playersDuelStateModel.value)
        } else {
            checkPlayersSet()
        }
    }

    /**
     * Keeps ids found in socket, in their order, without repeats: socket [1, 2, 3] and ids [3, 3,
     * 5, 1] give [3, 1].
     */
    fun mergePlayers(socket: List<Long>, ids: List<Long>): List<Long> = ids.filter { it in socket }.distinct()

    fun saveNewPlayersState(model: PlayersDuelStateModel) {
        // mapNotNull drops ids without a known player, so a team can shrink here.
        actions.save(PlayersDuelState(model.teamOne.mapNotNull(players::get), model.teamTwo.mapNotNull(players::get)))
    }

    fun updatePlayersUi(uiModel: MutableStateFlow<PlayersDuelState>, model: PlayersDuelStateModel) {
        uiModel.value = PlayersDuelState(model.teamOne.mapNotNull(players::get), model.teamTwo.mapNotNull(players::get))
    }

    /**
     * List minus removes only the first match: [4, 7, 4] minus 4 gives [7, 4].
     */
    fun removePlayer(team: List<Long>, id: Long) = team - id

    /**
     * Appends the player to the target: id 2 with from [1, 2] and to [3] gives [1] and [3, 2]; an
     * unknown id changes neither list.
     */
    fun movePlayer(id: Long, from: List<PlayerModel>, to: List<PlayerModel>): Pair<List<PlayerModel>, List<PlayerModel>> =
        from.filter { it.id != id } to to + from.filter { it.id == id }

    fun updateViewState(view: MutableStateFlow<PlayersDuelState>, state: PlayersDuelState) {
        view.value = state
    }

    fun player(id: Long) = players[id]
}
