/*
 * Drives the games search tab. On creation the view model starts four jobs, loading games, loading
 * favourites, watching the query and watching the connection, each with its failures swallowed. It
 * exposes onFavoritesLoaded, onQueryChanged and onConnectionChanged for writing into its state,
 * and ViewModelFlowCollector routes stream values to them by index. XGamesLoader grows its result
 * by one page per call, and SearchQueryUseCase holds the query StateFlow that the global search
 * header also writes.
 */
package org.galtalin.search.impl.presentation.xgames

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.*
import org.galtalin.main_menu.impl.data.XGamesApi
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import searchmodel.*

fun interface AuthorizationChecker {
    fun isAuthorized(): Boolean
}

fun interface FavoriteGamesUseCase {
    fun getFavoriteGames(): Flow<List<GpResult>>
}

fun interface ConnectionObserver {
    fun observeConnectionState(): Flow<Boolean>
}

class XGamesLoader(private val api: XGamesApi, private val pageSize: Int) {
    private var pages = 0

    /**
     * pages is raised before use, so with pageSize 4 the first call returns up to 4 enabled,
     * visible games, the second up to 8, always counted from the start of the list.
     */
    suspend fun loadGames(): List<GpResult> = api.games().filter { it.enable && !it.isHidden }.take(++pages * pageSize)
}

class SearchQueryUseCase(val repository: Repository = Repository()) {
    class Repository(val dataSource: DataSource = DataSource())

    class DataSource {
        val query = MutableStateFlow("")
    }
}

class XGamesSearchViewModel(
    val authorizationChecker: AuthorizationChecker,
    val favoriteGamesUseCase: FavoriteGamesUseCase,
    val gamesLoader: XGamesLoader,
    val searchQueryUseCase: SearchQueryUseCase,
    val connectionObserver: ConnectionObserver,
) : UdfViewModel(stateHolder = UdfStateHolder(XGamesSearchState())) {
    /**
     * The holder is loosely typed, so this cast relies on it being built with XGamesSearchState,
     * as the constructor call does.
     */
    @Suppress("UNCHECKED_CAST")
    val state get() = stateHolder.b as MutableStateFlow<XGamesSearchState>

    init {
        launchCatching { LoadGames(this).loadGames() }
        launchCatching { LoadFavoriteGames(this).loadFavoriteGames() }
        launchCatching { ObserveQueryState(this).observeQueryState() }
        launchCatching { SubscribeToConnectionState(this).subscribeToConnectionState() }
    }

    private fun launchCatching(block: suspend () -> Unit) {
        // runCatching catches every Throwable, cancellation included, so a failing block just ends
        // without reaching viewModelScope.
        viewModelScope.launch { runCatching { block() } }
    }

    fun onAction(action: XGamesSearchAction) {
        // Any other action is ignored.
        if (action == XGamesSearchAction.LoadMore) launchCatching { LoadGames(this).loadGames() }
    }

    fun onFavoritesLoaded(content: GamesContent) = state.update { it.copy(favoriteGames = content) }

    fun onQueryChanged(query: String) = state.update { it.copy(query = query) }

    fun onConnectionChanged(connected: Boolean) {
        // Computed before the update, so only a change from disconnected to connected starts
        // another games load.
        val reconnected = connected && !state.value.connected
        state.update { it.copy(connected = connected) }
        if (reconnected) launchCatching { LoadGames(this).loadGames() }
    }
}

class ViewModelFlowCollector(private val viewModel: XGamesSearchViewModel, private val index: Int) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The index must match the value's type, since each cast throws otherwise; any other index
        // drops the value.
        when (index) {
            0 -> viewModel.onFavoritesLoaded(value as GamesContent)
            1 -> viewModel.onQueryChanged(value as String)
            2 -> viewModel.onConnectionChanged(value as Boolean)
        }
    }
}
