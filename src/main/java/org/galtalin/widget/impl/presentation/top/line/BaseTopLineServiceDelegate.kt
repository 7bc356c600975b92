/*
 * Loads the top line widget's games and publishes them as widget states in a replaying shared
 * flow. Once started, the delegate collects its maintenance and actual-state flows; it also
 * reloads on request, with one load job at a time, since each reloadData cancels the previous one.
 * TopLiveGamesScenario builds game lists from the top API with favourites first when asked. The
 * config and analytics holders are plain value carriers.
 */
package org.galtalin.widget.impl.presentation.top.line

import analyticsutils.PromoAnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.galtalin.widget.impl.presentation.base.game.GameItem
import org.galtalin.widget.impl.presentation.base.game.GameStateSource
import prophylaxis.ProphylaxisStatus
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.top.dynamic.impl.data.TopApi
import widgetfatman.WidgetFatmanAnalytics
import widgetgames.WidgetGame

data class WidgetConfig(val isWidgetFavoritesEnabled: Boolean, val isWidgetLiveFilterEnabled: Boolean)

class WidgetAnalytics(val analyticsTracker: PromoAnalyticsLogger)

/** The live (and, without the live filter, line) games of the top screen; the favourites first when they are on. */
class TopLiveGamesScenario(private val api: TopApi, private val favorites: () -> Set<Long>) {
    /**
     * A cold flow, so each collection calls the API again. The first call is always made and the
     * second only when liveOnly is false; API errors reach the collector.
     */
    fun getGames(newFirst: Boolean, favoritesEnabled: Boolean, liveOnly: Boolean): Flow<List<WidgetGame>> = flow {
        val games = api.sportGames(true, false, newFirst) + if (liveOnly) emptyList() else api.sportGames(false, false, newFirst)
        val ids = if (favoritesEnabled) favorites() else emptySet()
        // Sorting on a Boolean puts true first, and the sort is stable, so favourites lead and
        // both groups keep API order: ids 3, 7, 9 with favourite 9 give 9, 3, 7.
        emit(games.sortedByDescending { it.id in ids }.map { WidgetGame(it.id, it.title, it.live) })
    }
}

class GameListFlow<T>(private val flow: Flow<T>, @Suppress("UNUSED_PARAMETER") tag: Int) : Flow<T> by flow

/** The top line widget's games: loads on start, on each actual-state or maintenance change and on a refresh. */
class BaseTopLineServiceDelegate(
    private val scope: CoroutineScope,
    val topLiveGamesScenario: TopLiveGamesScenario,
    val remoteConfig: StateFlow<WidgetConfig>,
    val widgetAnalytics: WidgetAnalytics,
    val fatmanAnalytics: WidgetFatmanAnalytics,
    private val prophylaxisStatus: Flow<ProphylaxisStatus>,
    private val actualState: Flow<Any>,
    private val isAuthorized: () -> Boolean,
) : GameStateSource {
    val gamesState = MutableSharedFlow<GameItem>(replay = 1, extraBufferCapacity = 8)
    var lastUpdateTime: Long? = null
    var loadingJob: Job? = null
    var isProphylaxis = false
    private var started = false

    override fun stateFlow(): Flow<GameItem> = gamesState

    fun start() {
        // Guarded by started, so repeated start calls add no second pair of collectors.
        if (started) return
        started = true
        // Errors from either flow go to printFlowError in catch instead of reaching the launched
        // coroutine; each actual-state value is ignored and only triggers collectActualState.
        scope.launch { prophylaxisStatus.catch { printFlowError(it) }.collect { collectServiceEvent(it) } }
        scope.launch { actualState.catch { printFlowError(it) }.collect { collectActualState() } }
    }

    fun refresh() = scope.launch { requestRefreshGames() }

    fun prepareLoading() {
        // Throws UserAuthException for a signed-out user, so callers must be ready for it.
        if (!isAuthorized()) throw UserAuthException("Sign in to see the games")
    }

    fun reloadData() {
        // While isProphylaxis is set, no load starts and the current job is left alone.
        if (isProphylaxis) return
        loadingJob?.cancel()
        loadingJob = scope.launch {
            // Cancellation is kept out of parseError, because a newer reloadData cancelling this
            // job is expected and not a load failure.
            runCatching { loadData() }.onFailure { if (it !is kotlinx.coroutines.CancellationException) parseError(it) }
        }
    }
}
