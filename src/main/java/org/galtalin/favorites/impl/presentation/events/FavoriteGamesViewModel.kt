/*
 * Keeps the favourite events screen in flows. Favourites come from observeFavorites, collected by
 * reloadJobOnNetworkConnected. Viewed games come from the repository's viewed ids, and results
 * from the repository cache. The flows also hold the subscription flag, the selected groups and
 * the outcomes in toggleState. init starts three coroutines: the network reload check, the mapping
 * of subscription state onto notification work, and the viewed games mapping. Actions run in
 * viewModelScope. launchUI rethrows cancellation and passes any other failure to a handler. One
 * ClearFavoritesUseCase instance stands behind all three clear fields.
 */
package org.galtalin.favorites.impl.presentation.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import games.GameItem
import games.GameModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import localsubscription.ActiveSubscriptionState
import org.galtalin.favorites.core.domain.model.sync.GameType
import org.galtalin.favorites.core.domain.usecase.RemoveFavoriteGameUseCaseImpl
import org.galtalin.favorites.impl.data.datasources.FavoriteLocalNotificationDataSource
import org.galtalin.favorites.impl.data.datasources.cancelFavoriteNotificationWork
import org.galtalin.favorites.impl.data.datasources.startFavoriteNotificationWork
import org.galtalin.favorites.impl.domain.scenarios.GetViewedSportGameZipsStreamUseCase
import org.galtalin.favorites.impl.domain.scenarios.ObserveFavoritesScenarioImpl
import org.galtalin.favorites.impl.domain.scenarios.SubscribeLocalSubscriptionStateScenarioImpl
import org.galtalin.favorites.impl.domain.usecases.ClearFavoritesUseCase
import org.galtalin.favorites.impl.presentation.adapters.models.FavoriteGroupHeaderUiItem
import org.galtalin.results.impl.data.ResultsApi
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import results.FavoritesUpdateResult
import subscription.SubscriptionState

/** The favourite events: line, live and recommended games, viewed games and favourite results, with their clear actions. */
class FavoriteGamesViewModel(
    internal val internetConnectionProvider: InternetConnectionProvider,
    private val observeFavorites: ObserveFavoritesScenarioImpl,
    private val viewedGames: GetViewedSportGameZipsStreamUseCase,
    private val removeFavorite: RemoveFavoriteGameUseCaseImpl,
    localSubscription: SubscribeLocalSubscriptionStateScenarioImpl,
    private val notifications: FavoriteLocalNotificationDataSource,
    private val resultsApi: ResultsApi,
    private val countryId: Int,
    clearFavorites: ClearFavoritesUseCase,
    internal val analyticsScope: FavouritesAnalytics,
    private val isAuthorized: () -> Boolean,
    internal val isSyncEnabled: Boolean,
    private val openGame: (GameModel) -> Unit,
) : ViewModel() {
    /**
     * A snapshot of isAuthorized, taken when config is called.
     */
    class Config(val isAuthorized: Boolean)

    /**
     * Read through observeFavorites again on each access.
     */
    private val repository get() = observeFavorites.favoritesRepository
    internal val favouriteAnalytics = analyticsScope
    /**
     * This field and the next two refer to the same ClearFavoritesUseCase as clearFavorites.
     */
    internal val clearAllFavoritesUseCase = clearFavorites
    internal val clearFavoritesByTypeUseCase = clearFavorites
    internal val clearFavoriteGroupsUseCase = clearFavorites
    /**
     * The replay of 1 keeps the latest outcome for any collector that starts later.
     */
    internal val toggleState = MutableSharedFlow<DomainResultState>(replay = 1)
    /**
     * Stays null until the first observeFavorites value arrives.
     */
    val favorites = MutableStateFlow<FavoritesUpdateResult?>(null)
    val viewed = MutableStateFlow<List<GameModel>>(emptyList())
    val resultGames get() = repository.repository.cache.resultGames
    /**
     * Starts enabled. It is passed to localSubscription and read by onRemoveClick.
     */
    val subscription = MutableStateFlow(SubscriptionState(isEnabled = true))
    /**
     * The groups that onClearGroups will clear.
     */
    val selectedGroups = MutableStateFlow<Set<FavoriteGroupHeaderUiItem>>(emptySet())
    private var loadJob: Job? = null
    private var resultsJob: Job? = null

    init {
        viewModelScope.launch { checkReloadJobOnNetworkConnected() }
        // An ActiveSubscriptionState schedules the notification work after NOTIFICATION_DELAY. Any
        // other state cancels that work.
        viewModelScope.launch {
            localSubscription(subscription).collect { state ->
                if (state is ActiveSubscriptionState) notifications.startFavoriteNotificationWork(NOTIFICATION_DELAY) else notifications.cancelFavoriteNotificationWork()
            }
        }
        // Each viewed id becomes a GameItem with an empty second field. collectLatest drops a
        // combine still running when a new id list arrives. If combine throws, the previous viewed
        // list stays.
        viewModelScope.launch {
            repository.viewed.map { ids -> ids.map { GameItem(it, "") } }.collectLatest { items ->
                viewed.value = runCatching { viewedGames.combine(items, items, false, false, 0).second }.getOrElse { viewed.value }
            }
        }
    }

    internal fun config() = Config(isAuthorized())

    /**
     * A CancellationException is rethrown so cancellation still ends the coroutine. Every other
     * throwable goes to onError.
     */
    internal fun launchUI(block: suspend () -> Unit, onError: (Throwable) -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }

    /**
     * Emits Failure into toggleState so the screen shows its error text.
     */
    internal fun handleFavoriteClickError(error: Throwable) {
        toggleState.tryEmit(DomainResultState.Failure(error))
    }

    /**
     * Cancels the previous collection first, so only one observeFavorites collector writes
     * favorites.
     */
    internal fun reloadJobOnNetworkConnected() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch { observeFavorites().collect { favorites.value = it } }
    }

    /**
     * The save is launched in its own coroutine, and openGame is called without waiting for it.
     */
    fun onGameClick(game: GameModel) {
        viewModelScope.launch { repository.saveViewedGames(listOf(game.id)) }
        openGame(game)
    }

    /**
     * Emits Progress first. It then removes the game as LIVE when isLive is set, or as LINE
     * otherwise, using the current subscription. A throw emits Failure.
     */
    fun onRemoveClick(game: GameModel) = launchUI({
        toggleState.tryEmit(DomainResultState.Progress)
        removeFavorite(game.id, if (game.isLive) GameType.LIVE else GameType.LINE, subscription.value)
    }, ::handleFavoriteClickError)

    /**
     * Cancels any earlier results stream. The ids come from resultsApi.favorites. The collect body
     * is empty, so the stream is kept running only for its effects until it is cancelled.
     */
    fun showResults() {
        resultsJob?.cancel()
        resultsJob = viewModelScope.launch {
            repository.repository.getFavoriteResultGamesStream(resultsApi.favorites().toList(), countryId).collect {}
        }
    }

    fun onClearAll() = clearAllFavorites()

    fun onClearLine() = clearAllLineFavorites()

    fun onClearLive() = clearAllLiveFavorites()

    /**
     * Stops the stream started by showResults before the results favourites are cleared.
     */
    fun onClearResults() {
        resultsJob?.cancel()
        clearAllResultsFavorites()
    }

    /**
     * Toggles one group. For example, {Live} and a click on Live gives {}. {Live} and a click on
     * Line gives {Live, Line}.
     */
    fun onGroupClick(group: FavoriteGroupHeaderUiItem) {
        selectedGroups.value = selectedGroups.value.let { if (group in it) it - group else it + group }
    }

    /**
     * The selection is copied when the block runs and is left unchanged afterwards. Failures go to
     * clearFavoriteGroups1.
     */
    fun onClearGroups() = launchUI({ clearFavoriteGroups(selectedGroups.value.toList()) }, { clearFavoriteGroups1(it) })

    fun onSubscriptionClick() {
        // Builds a new SubscriptionState from the flipped flag alone.
        subscription.value = SubscriptionState(!subscription.value.isEnabled)
    }

    private companion object {
        /**
         * 15 × 60,000 ms = 900,000 ms, which is fifteen minutes.
         */
        const val NOTIFICATION_DELAY = 15 * 60_000L
    }
}
