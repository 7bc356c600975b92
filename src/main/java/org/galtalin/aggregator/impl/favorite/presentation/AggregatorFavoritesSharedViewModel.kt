/*
 * Keeps the casino lists as observable state: favourites as LiveData rows, viewed and category
 * games as StateFlows, and the last error text. onResume runs update and then, if the view model
 * was already initialized, bumps FavoriteGamesSource, whose version flow makes observeViewedGames
 * refetch viewed games. loadFavorites throws on failure, so its callers can route the error to
 * handleConnectionError. Favourite toggles also bump the version after each successful change.
 */
package org.galtalin.aggregator.impl.favorite.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.galtalin.aggregator.api.AggregatorApi
import org.galtalin.aggregator.api.model.Game
import org.galtalin.aggregator.impl.core.domain.usecases.GetGamesForNonAuthScenarioImpl
import org.galtalin.aggregator.impl.core.presentation.BroadcastFlow
import org.galtalin.aggregator.impl.core.presentation.GameEvent
import org.galtalin.aggregator.impl.core.presentation.GameEventClick
import org.galtalin.aggregator.impl.core.presentation.OpenGameDelegate
import ws.CategoryGames

sealed interface FavoriteItem

data class FavoritesHeader(val title: String) : FavoriteItem

data object NoFavorites : FavoriteItem

data class FavoriteGame(val game: Game) : FavoriteItem

/** Tells the collectors that the user's favourites changed. */
class FavoriteGamesSource {
    /**
     * Counter that only grows; a StateFlow drops equal values, so each change must produce a new
     * number for collectors to react.
     */
    private val version = MutableStateFlow(0)

    fun flow(): Flow<Int> = version

    fun changed() {
        version.value++
    }
}

class AuthChecker(private val token: () -> String) {
    /**
     * An empty token counts as signed out; any non-empty token counts as signed in.
     */
    fun isAuthorized() = token().isNotEmpty()
}

class FavoritesDispatchers(val default: CoroutineDispatcher)

/** The casino's shared lists: the virtual games, the user's favourites and viewed games; game clicks go through [openGameDelegate]. */
class AggregatorFavoritesSharedViewModel internal constructor(
    val authChecker: AuthChecker,
    private val api: AggregatorApi,
    private val token: () -> String,
    private val gamesScenario: GetGamesForNonAuthScenarioImpl,
    val dispatchers: FavoritesDispatchers,
    private val gameEvents: MutableSharedFlow<GameEvent>,
    delegate: (CoroutineScope, BroadcastFlow<Any>) -> OpenGameDelegate,
) : ViewModel() {
    var isInitialized = false
    val favoritesState = MutableLiveData<List<FavoriteItem>>(emptyList())
    val viewedState = MutableStateFlow<List<Game>>(emptyList())
    val gamesState = MutableStateFlow<List<CategoryGames>>(emptyList())
    val error = MutableStateFlow("")
    var favoriteGamesJob: Job? = null
    var viewedGamesJob: Job? = null
    val favoriteGamesSource = FavoriteGamesSource()
    val viewActions = BroadcastFlow<Any>()
    private val openGameDelegate = delegate(viewModelScope, viewActions)

    fun onResume(isForce: Boolean) = viewModelScope.launch {
        // Captured before update runs, so the signal depends on the flag as it was when this
        // resume began; it still fires when update fails, since runCatching absorbs the failure.
        val wasInitialized = isInitialized
        runCatching { update(isForce) }.onFailure(::handleConnectionError)
        if (wasInitialized) favoriteGamesSource.changed()
    }

    suspend fun loadFavorites(isAuthorized: Boolean, isForce: Boolean) {
        // Signed out yields no favourites; each id is resolved by api.game, and ids that give null
        // are dropped.
        val favorites = if (isAuthorized) api.favorites(token()).mapNotNull { api.game(it) } else emptyList()
        // The header always comes first: two games give [header, game, game], and none gives
        // [header, NoFavorites]. postValue lets this run off the main thread.
        favoritesState.postValue(listOf(FavoritesHeader("Favourites")) + favorites.map(::FavoriteGame).ifEmpty { listOf(NoFavorites) })
        // getOrThrow sends a failed load to the caller; at most GAMES_LIMIT games are requested.
        gamesState.value = gamesScenario.getGames(fromGlobalSearch = false, limitLoadGames = GAMES_LIMIT, isForceUpdate = isForce).getOrThrow()
    }

    /**
     * Cold flow: nothing is fetched until it is collected, then once per version value;
     * isAuthorized is fixed at call time.
     */
    fun observeViewedGames(isAuthorized: Boolean, isForce: Boolean): Flow<List<Game>> =
        favoriteGamesSource.flow().map { if (isAuthorized) api.viewed(token()).mapNotNull { api.game(it) } else emptyList() }.onEach { viewedState.value = it }

    fun handleConnectionError(throwable: Throwable) {
        error.value = throwable.message ?: throwable.javaClass.simpleName
    }

    /**
     * Membership by id in the current favourites rows; false before any favourites have loaded.
     */
    fun isFavorite(game: Game) = favoritesState.value.orEmpty().any { it is FavoriteGame && it.game.id == game.id }

    fun onFavoriteClick(game: Game) = viewModelScope.launch {
        // Sends the opposite of the current membership; only on success is the version bumped,
        // which refetches viewed games.
        runCatching { api.setFavorite(token(), game.id, !isFavorite(game)) }.onSuccess { favoriteGamesSource.changed() }.onFailure(::handleConnectionError)
    }

    fun onGameClick(game: Game, categoryId: Int) {
        gameEvents.tryEmit(GameEventClick)
        openGameDelegate.onGameClick(game.id, "casino", categoryId, ::handleConnectionError)
    }

    fun onDemoClick(game: Game, categoryId: Int) =
        openGameDelegate.onGameClick(game, categoryId, needCheckGame = true, bonusGame = false, gameMetricsUid = "casino", callOnError = ::handleConnectionError)

    private companion object {
        const val GAMES_LIMIT = 20
    }
}
