/*
 * Holds a team screen's data: player and organization lists, a content flag with three states, and
 * an event flow for transfer navigation. The connection flow is followed for the view model's
 * lifetime. loadData cancels an earlier load and runs the fetch, and an error sets the empty
 * state. transfers builds display rows from players who came from another team.
 */
package org.galtalin.cyber.section.impl.teamdetails.team_details.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.Serializable
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.cyber.section.impl.data.*
import org.galtalin.cyber.section.impl.transferplayer.presentation.uimodel.PlayerTransferModel
import org.galtalin.ui_core.utils.launchCatching
import transfermodels.TransferSideUiModel
import transfermodels.TransferUiModel

/**
 * Serializable so it can travel in fragment arguments; the fields are read through the accessor
 * methods.
 */
class TeamDetailsParams(private val teamId: Long, private val sport: Long) : Serializable {
    fun teamId() = teamId

    fun sport() = sport
}

/** A team's screen: its organization and players, and the players' transfers. */
class TeamDetailsTeamViewModel(val params: TeamDetailsParams, api: CyberSectionApi, connection: Flow<Boolean>) : ViewModel() {
    class Source(val source: CyberSectionApi)

    val organizationSource = Source(api)
    /**
     * The same Source object as organizationSource, so both use one api.
     */
    val playerModelsSource = organizationSource
    var playerModels = emptyList<CyberPlayer>()
    var organizations = emptyList<CyberOrganizationTeam>()
    var connectionJob: Job? = null

    /** Null while loading, then whether there is content to show. */
    val content = MutableStateFlow<Boolean?>(null)
    /**
     * One extra buffer slot lets an event be emitted without suspending while a collector is busy.
     * With no collector at all the event is dropped, since nothing is replayed.
     */
    val transferEvents = MutableSharedFlow<PlayerTransferModel>(extraBufferCapacity = 1)

    init {
        connection.onEach { observeConnection(it) }.launchIn(viewModelScope)
    }

    fun loadData() {
        connectionJob?.cancel()
        // coroutineScope makes the fetch's child coroutines part of this job, so cancelling
        // connectionJob stops them and a child failure propagates out of the block to onError.
        connectionJob = viewModelScope.launchCatching(onError = { showEmptyState() }) { coroutineScope { fetchTeamDetailsData(this) } }
    }

    fun showContent() {
        content.value = true
    }

    fun showEmptyState() {
        content.value = false
    }

    /**
     * Only players with a non-zero fromTeamId count. Each row goes from the player's fromTeam to
     * this team, named by the first organization (empty if there is none) and identified by
     * params.teamId(). Example: fromTeamId 7, fromTeam "A" and organization "B" give a row A → B.
     */
    fun transfers(): List<TransferUiModel> = playerModels.filter { it.fromTeamId != 0L }.map { player ->
        val team = organizations.firstOrNull()?.name?.value.orEmpty()
        TransferUiModel(
            player.name, player.surname, "",
            TransferSideUiModel(player.fromTeam, "", "", player.position, player.fromTeamId),
            TransferSideUiModel(team, "", "", player.position, params.teamId()),
        )
    }

    fun onTransfer(transfer: TransferUiModel) {
        // Launched in viewModelScope, so the work outlives the click callback.
        viewModelScope.launch { onTransferClick(transfer) }
    }
}
