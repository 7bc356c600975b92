/*
 * Base view model for two-team statistic screens. From init it forwards header errors, theme
 * changes and connection changes to separate handler objects, and it runs a remote header update
 * every five seconds for as long as the view model lives. All UI state sits in one TwoTeamState
 * flow kept in a map under STATE_ID, which subclasses change through updateState. refreshHeader
 * restarts header collection, cancelling the previous collection job first.
 */
package org.galtalin.statistic.statistic_core.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.onexcore.themes.Theme
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderState
import org.galtalin.statistic.statistic_core.presentation.delegates.TwoTeamHeaderDelegate
import kotlin.jvm.internal.Ref

/** A statistic screen of two teams: their header, their images in the theme, and the connection. */
open class BaseTwoTeamStatisticViewModel(
    val gameId: String,
    val sportId: Long,
    val headerDelegate: TwoTeamHeaderDelegate,
    val getTeamImagesUseCase: suspend (String, Long, Theme) -> List<String>,
    theme: Flow<Theme>,
    connection: Flow<Boolean>,
) : ViewModel() {
    data class TwoTeamState(val header: HeaderState? = null, val teamImages: List<String> = emptyList(), val connectionError: Boolean = false)

    /**
     * A map with one entry; updateState with any id other than STATE_ID throws.
     */
    val states = mutableMapOf(STATE_ID to MutableStateFlow(TwoTeamState()))
    val state get() = states.getValue(STATE_ID)
    private var headerJob: Job? = null

    init {
        headerDelegate.errors.onEach(BaseTwoTeamStatisticViewModelGetHeaderStateFlow1(this)).launchIn(viewModelScope)
        theme.onEach(BaseTwoTeamStatisticViewModelObserveTheme1(this)).launchIn(viewModelScope)
        // A shared mutable flag, starting as true, handed to the connection handler.
        val firstConnectionCheck = Ref.BooleanRef().apply { element = true }
        // catch sits before onEach, so it handles errors from the connection flow itself, not from
        // the onEach handler.
        connection.catch(BaseTwoTeamStatisticViewModelSubscribeToConnectionChange1(this))
            .onEach(BaseTwoTeamStatisticViewModelSubscribeToConnectionChange2(this, firstConnectionCheck))
            .launchIn(viewModelScope)
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled; then delay throws and the loop ends.
            while (true) {
                delay(HEADER_UPDATE_PERIOD_MILLIS)
                // runCatching keeps a failed update from ending the loop; the next try comes
                // another 5000 ms later.
                runCatching { BaseTwoTeamStatisticViewModelRunUpdateRemoteHeaderData1(this@BaseTwoTeamStatisticViewModel)(this) }
            }
        }
    }

    /** Collects the header again, fetching it from the backend first. */
    fun refreshHeader() {
        // Cancelling first keeps only one header collection running.
        headerJob?.cancel()
        headerJob = viewModelScope.launch { BaseTwoTeamStatisticViewModelGetHeaderStateFlow11(this@BaseTwoTeamStatisticViewModel)(this) }
    }

    /**
     * Applies reduce atomically through the flow's update.
     */
    fun updateState(id: String, reduce: (TwoTeamState) -> TwoTeamState) = states.getValue(id).update(reduce)

    companion object {
        const val STATE_ID = "two_team_statistic_state"
        private const val HEADER_UPDATE_PERIOD_MILLIS = 5_000L
    }
}
