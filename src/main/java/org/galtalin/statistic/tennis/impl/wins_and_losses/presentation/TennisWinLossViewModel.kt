/*
 * Holds the state of the tennis wins and losses screen. Loading runs on the io dispatcher under a
 * handler that turns uncaught failures into TennisWinLossError. Filtering follows the shared
 * DataSource's filterFlow: each qualifying filter value refilters the loaded rows into a private
 * cache and then publishes them as content. Connection changes after the first value go to
 * observeOnConnectionState.
 */
package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import models.WinLossFilterState
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.statistic.common.data.RepositoryHolder
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRepository
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRow

/**
 * The fragment's `when` relies on this interface being sealed.
 */
sealed interface TennisWinLossState

data object TennisWinLossLoading : TennisWinLossState

/**
 * Holds rows that have already been filtered, not the full loaded set.
 */
class TennisWinLossContent(val rows: List<WinLossRow>) : TennisWinLossState

/** The load failed. */
data object TennisWinLossError : TennisWinLossState

/** The connection is lost. */
data object TennisWinLossNoConnection : TennisWinLossState

class TennisWinLossViewModel(
    val sportId: Long,
    val repositoryHolder: RepositoryHolder<WinLossRepository>,
    val filterHolder: RepositoryHolder<WinLossRepository>,
    val dispatchers: CoroutineDispatchers,
    connection: Flow<Boolean>,
) : ViewModel() {
    val state = MutableStateFlow<TennisWinLossState>(TennisWinLossLoading)
    /**
     * Applies only to coroutines launched with it, which here is the initial load.
     */
    val baseContext = CoroutineExceptionHandler { _, _ -> state.value = TennisWinLossError }
    /**
     * The last filtered subset; updateContentState publishes it as it stands.
     */
    private var rows = emptyList<WinLossRow>()

    init {
        // The handler and the io dispatcher are combined, so a failed load ends in the error
        // state.
        viewModelScope.launch(baseContext + dispatchers.io) { loadContent() }
        // filterNotNull skips the initial null and drop(1) then skips the first non-null filter
        // after it. Only later values are refiltered and published, and each one runs
        // filterUpdater before updateContentState.
        filterHolder.repository.dataSource.filterFlow.filterNotNull().drop(1).onEach { filterUpdater(it); updateContentState() }.launchIn(viewModelScope)
        // drop(1) skips the first connection value, so only later changes are handled.
        connection.drop(1).onEach { observeOnConnectionState(it) }.launchIn(viewModelScope)
    }

    /**
     * Returns the applied filter, or if none has been applied, the latest loaded season with all
     * match types.
     */
    fun filterProvider() = filterHolder.repository.dataSource.currentFilter

    /**
     * Keeps rows whose season equals the filter's season and whose match type matches, unless the
     * filter is ALL. With rows in seasons 2 and 3, filter (3, ALL) keeps every season-3 row, while
     * (3, "X") keeps only season-3 rows of type "X". A null season matches no row.
     */
    fun filterUpdater(filter: WinLossFilterState) {
        // Rows are read from repositoryHolder, while the filter arrives from filterHolder's flow.
        rows = repositoryHolder.repository.dataSource.rows
            .filter { it.seasonId == filter.seasonId && (filter.matchType == WinLossRepository.ALL || it.matchType == filter.matchType) }
    }

    fun updateContentState() {
        // Publishes the cached rows even when empty, so an empty filter result shows an empty list
        // rather than a loading or error state.
        state.value = TennisWinLossContent(rows)
    }

    /**
     * Replaces any content with the no-connection state.
     */
    fun onConnectionLost() {
        state.value = TennisWinLossNoConnection
    }
}
