package org.galtalin.playersduel.impl.presentation.screen.playersduel

import androidx.lifecycle.*
import duelmodel.*
import gamedetails.GameDetailsModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.galtalin.playersduel.api.presentation.BuildPlayersDuelScreenInitParams
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfigFactory

class PlayersDuelConfig(private val params: BuildPlayersDuelScreenInitParams) {
    fun isSingleChampion() = params.isLive

    fun getGameId() = params.gameId
}

class PlayersDuelActions {
    val state = MutableStateFlow(PlayersDuelState(emptyList(), emptyList()))

    fun save(newState: PlayersDuelState) {
        state.value = newState
    }
}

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
        val value get() = PlayersDuelStateModel(state.value.currentTeamFirst.map { it.id }, state.value.currentTeamSecond.map { it.id })
    }

    val quickBetStateUseCase get() = quickBetUseCase
    val screenState = MutableStateFlow<Any?>(null)
    val connectionEvents = MutableSharedFlow<Any>(replay = 1)
    val gameFinishedEvents = MutableSharedFlow<Unit>(replay = 1)
    val quickBetOpenEvents = MutableSharedFlow<Any>(replay = 1)
    val showQuickBet = MutableStateFlow(QuickBetPanel(false))
    var isStopped = false
    var isInternetAvailable = true
    var internetJob: Job? = null
    val playersDuelJob: Job? = viewModelScope.launch(start = CoroutineStart.LAZY) { connection.collect { observeInternetConnection(it) } }
    val playersDuelState get() = actions.state
    val playersDuelStateModel = StateModel(playersDuelState)
    val viewState = MutableStateFlow(PlayersDuelState(emptyList(), emptyList()))
    val playersUiModel get() = viewState
    var chosenPlayers: List<PlayerModel> = emptyList()
    var playersSocket: List<Long> = emptyList()
    private val players = HashMap<Long, PlayerModel>()

    init {
        viewModelScope.launch { observeQuickBetState() }
        viewModelScope.launch { actions.state.collect { observeChosenPlayersSet(it) } }
        startPolling(-1L)
    }

    fun startPolling(interval: Long) {
        internetJob?.cancel()
        internetJob = viewModelScope.launch { launchAvailablePlayersJob(interval, Ref.IntRef()) }
    }

    fun onQuickBetStateChanged(enabled: Boolean) = showQuickBet.update { it.copy(show = enabled) }

    suspend fun handleAvailablePlayers(available: AvailablePlayers) {
        chosenPlayers = available.teamOne + available.teamTwo
        chosenPlayers.forEach { players[it.id] = it }
        playersSocket = chosenPlayers.map { it.id }
        if (playersDuelState.value == PlayersDuelState(emptyList(), emptyList())) {
            saveNewPlayersState(PlayersDuelStateModel(available.teamOne.map { it.id }, available.teamTwo.map { it.id }))
            updatePlayersUi(playersUiModel, playersDuelStateModel.value)
        } else {
            checkPlayersSet()
        }
    }

    fun mergePlayers(socket: List<Long>, ids: List<Long>): List<Long> = ids.filter { it in socket }.distinct()

    fun saveNewPlayersState(model: PlayersDuelStateModel) {
        actions.save(PlayersDuelState(model.teamOne.mapNotNull(players::get), model.teamTwo.mapNotNull(players::get)))
    }

    fun updatePlayersUi(uiModel: MutableStateFlow<PlayersDuelState>, model: PlayersDuelStateModel) {
        uiModel.value = PlayersDuelState(model.teamOne.mapNotNull(players::get), model.teamTwo.mapNotNull(players::get))
    }

    fun removePlayer(team: List<Long>, id: Long) = team - id

    fun movePlayer(id: Long, from: List<PlayerModel>, to: List<PlayerModel>): Pair<List<PlayerModel>, List<PlayerModel>> =
        from.filter { it.id != id } to to + from.filter { it.id == id }

    fun updateViewState(view: MutableStateFlow<PlayersDuelState>, state: PlayersDuelState) {
        view.value = state
    }

    fun player(id: Long) = players[id]
}
