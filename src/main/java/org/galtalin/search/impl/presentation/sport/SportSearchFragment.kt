/*
 * Shows sports search results as a list and holds the logic behind them. SportSearchFragment must
 * sit inside GlobalSearchFragment, from which its view model takes the shared show type and
 * container settings, and the query comes from the same component flow the search field writes.
 * SportSearchViewModel loads config and sends analytics, then debounces the query and, for each
 * distinct trimmed value, cancels the previous query's work and starts loading in a fresh child
 * scope. The fragment rebuilds adapter rows whenever the state or the delegate's items change, and
 * SportSearchLoader fetches live or line games, optionally through a time-limited cache.
 */
package org.galtalin.search.impl.presentation.sport

import android.os.Bundle
import android.view.*
import androidx.fragment.app.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.*
import androidx.recyclerview.widget.*
import java.util.function.Supplier
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.galtalin.betting.event_card.presentation.delegates.udf.EventCardUdfDelegate
import org.galtalin.client1.appComponent
import org.galtalin.onexcore.retry.exception.CacheExpiredException
import org.galtalin.remoteconfig.domain.models.SettingsModel
import org.galtalin.search.api.models.GlobalSearchContainerSettings
import org.galtalin.search.impl.data.*
import org.galtalin.search.impl.presentation.global_search_container.models.SearchShowType
import org.galtalin.search.impl.presentation.global_search_container.screen.GlobalSearchFragment
import org.galtalin.search.impl.presentation.sport.delegates.SearchResultsAdapter
import searchitems.*
import searchstate.*

class SportSearchFragment : Fragment() {
    // The cast fails unless the parent is a GlobalSearchFragment, so only that fragment may host
    // this one.
    private val container get() = parentFragment as GlobalSearchFragment

    val viewModel: SportSearchViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                // A lambda, so each load reads the language in force at that moment.
                val language = { component.appSettingsProvider.getLanguage() }
                // Each callback logs an analytics event named entry_point with the given name and
                // type.
                val delegate = EventCardUdfDelegate { name, type -> component.analytics.logEvent("entry_point", name, type) }
                SportSearchViewModel(
                    config = SportSearchConfig(isLiveEnabled = true, isLineEnabled = true, isLiveSearchEnabled = true, pageSize = PAGE_SIZE),
                    _showType = container.showType,
                    feedConfigUseCase = { component.remoteConfigUseCase().settings },
                    remoteConfigUseCase = { true },
                    itemsProvider = delegate,
                    liveItemsScenario = SportSearchLoader(component.searchBackend, true, PAGE_SIZE, language),
                    lineItemsScenario = SportSearchLoader(component.searchBackend, false, PAGE_SIZE, language),
                    containerSettings = Supplier { container.settings },
                    query = component.searchQueryUseCase.repository.dataSource.query,
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = SearchResultsAdapter()
        viewLifecycleOwner.lifecycleScope.launch {
            // combine keeps only the state and drops the items value; it is there so a change to
            // the delegate's items also rebuilds the list.
            viewModel.stateHolder.b.combine(viewModel.itemsProvider.items) { state, _ -> state }.collect { state ->
                val games = viewModel.games()
                // Games are read from the delegate at each emission rather than taken from the
                // combined value.
                adapter.items = buildList {
                    // The frequently searched header appears only while the query is empty.
                    if (state.isQueryEmpty) add(FrequentlyHeaderItem)
                    // Grouped by live and sorted with true first, so live games sit under "Live"
                    // above line games under "Line"; a group with no games gets no header.
                    games.groupBy(SearchGame::live).toSortedMap(reverseOrder()).forEach { (live, items) ->
                        add(HeaderItem(if (live) "Live" else "Line"))
                        addAll(items)
                    }
                    // The empty card appears only once loading has finished with no games.
                    if (games.isEmpty() && !state.isLoading) add(EmptyCardItem)
                }
            }
        }
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    companion object {
        /**
         * One page size used both by the config and by both loaders.
         */
        const val PAGE_SIZE = 20
    }
}

data class SportSearchConfig(val isLiveEnabled: Boolean, val isLineEnabled: Boolean, val isLiveSearchEnabled: Boolean, val pageSize: Int)

fun interface SearchRemoteFlag {
    fun isEnabled(): Boolean
}

data class SportSearchState(
    val showType: SearchShowType = SearchShowType.EVENTS,
    val pageSize: Int = 0,
    val isRemoteEnabled: Boolean = false,
    val isLiveEnabled: Boolean = false,
    val isLineEnabled: Boolean = false,
    val feedConfig: SettingsModel? = null,
    val cachedItems: List<Any> = emptyList(),
    val liveItems: SearchResult? = null,
    val lineItems: SearchResult? = null,
    val isQueryEmpty: Boolean = false,
    val query: String = "",
    val isLoading: Boolean = true,
)

class SportSearchViewModel(
    private val config: SportSearchConfig,
    val _showType: MutableStateFlow<*>,
    val feedConfigUseCase: () -> SettingsModel,
    val remoteConfigUseCase: SearchRemoteFlag,
    val itemsProvider: EventCardUdfDelegate,
    val liveItemsScenario: SportSearchLoader,
    val lineItemsScenario: SportSearchLoader,
    val containerSettings: Supplier<GlobalSearchContainerSettings>,
    query: Flow<String>,
) : ViewModel() {
    /**
     * The screen state lives in b; the fragment collects it and updateState changes it.
     */
    class StateHolder {
        val b = MutableStateFlow(SportSearchState())
    }

    val stateHolder = StateHolder()
    val _eventCardDelegate: Any = itemsProvider
    val liveSearchUseCase get() = liveItemsScenario
    val lineSearchUseCase get() = lineItemsScenario
    private var queryScope: CoroutineScope? = null

    init {
        // Queries are handled only after loadConfig and sendEntryPointAnalytics return.
        viewModelScope.launch {
            loadConfig()
            sendEntryPointAnalytics()
            // Waits for 300 ms without a new value, trims it and drops values equal to the last
            // one: "ab" then, after a pause, "ab " reaches onQuery only once.
            @OptIn(FlowPreview::class)
            query.debounce(300L).map { it.trim() }.distinctUntilChanged().collect(::onQuery)
        }
    }

    fun currentConfig() = config

    fun settingsRepository() = config

    fun currentState(): SportSearchState = stateHolder.b.value

    /**
     * update may rerun block when the state changes at the same time, so block should only compute
     * the new state.
     */
    fun updateState(block: (SportSearchState) -> SportSearchState) = stateHolder.b.update(block)

    /**
     * True only when liveItems is a SearchResultSuccess with at least one item; null or any other
     * result counts as none.
     */
    fun isLiveItemsAvailable() = (currentState().liveItems as? SearchResultSuccess)?.items.orEmpty().isNotEmpty()

    fun isLineItemsAvailable() = (currentState().lineItems as? SearchResultSuccess)?.items.orEmpty().isNotEmpty()

    private suspend fun onQuery(query: String) {
        // Stops the previous query's loads so their results cannot land after the new query's.
        queryScope?.cancel()
        // A Job whose parent is viewModelScope's job ends with the view model, while cancelling it
        // stops only this query's work.
        val scope = CoroutineScope(viewModelScope.coroutineContext + Job(viewModelScope.coroutineContext[Job]))
        queryScope = scope
        // Loading is flagged before the new loads start.
        updateState { it.copy(isLoading = true) }
        loadGamesByQuery(scope, query)
    }

    /**
     * Only SearchGame items from the delegate count as games.
     */
    fun games(): List<SearchGame> = itemsProvider.items().filterIsInstance<SearchGame>()
}

/**
 * Loads games for a single feed whose kind is fixed by live; SportSearchFragment builds one live
 * and one line instance.
 */
class SportSearchLoader(
    private val api: SportSearchApi,
    private val live: Boolean,
    private val pageSize: Int,
    private val language: () -> String,
    private val clock: () -> Long = System::currentTimeMillis,
    private val cacheLifetimeMillis: Long = 10 * 60_000L,
) {
    /**
     * cached and cachedAt go together: cachedAt is the clock time of the last successful fetch.
     */
    private var cached: List<SearchGame>? = null
    private var cachedAt = 0L

    /**
     * A live loader follows isLiveSearchEnabled and a line loader follows isLineEnabled.
     */
    private fun enabled(isLineEnabled: Boolean, isLiveSearchEnabled: Boolean) = if (live) isLiveSearchEnabled else isLineEnabled

    fun load(
        isRefresh: Boolean = false,
        isInitialRequest: Boolean = false,
        removeCachedItemsOnError: Boolean = false,
        isLineEnabled: Boolean,
        isLoadFastExists: Boolean,
        isLiveSearchEnabled: Boolean,
        cachedItemsValidator: () -> Boolean,
    ): Flow<List<SearchGame>> = flow {
        // A disabled loader emits one empty list and leaves the cache alone.
        if (!enabled(isLineEnabled, isLiveSearchEnabled)) return@flow emit(emptyList())
        val kept = cached
        // The cache is served only for a request that is neither a refresh nor initial and whose
        // validator agrees; with the default 600000 ms lifetime, a list fetched at 1000 and read
        // at 601001 is 600001 ms old, so it is cleared and CacheExpiredException is thrown
        // instead.
        if (!isRefresh && !isInitialRequest && kept != null && cachedItemsValidator()) {
            if (clock() - cachedAt > cacheLifetimeMillis) {
                cached = null
                throw CacheExpiredException()
            }
            return@flow emit(kept)
        }
        // With isLoadFastExists the old list goes out first, so collectors can see two emissions:
        // the cached list, then the fresh one.
        if (isLoadFastExists && kept != null) emit(kept)
        val games = try {
            api.searchGames("", live, language(), pageSize)
        } catch (error: Throwable) {
            // On failure the cache survives unless removeCachedItemsOnError is set; the error is
            // rethrown either way.
            if (removeCachedItemsOnError) cached = null
            throw error
        }
        cached = games
        // Only a successful fetch restarts the cache lifetime.
        cachedAt = clock()
        emit(games)
    }

    /**
     * Query searches go straight to the api and neither read nor fill the cache.
     */
    fun load(query: String, isQueryChanged: Boolean, isInitialRequest: Boolean, isLineEnabled: Boolean, isLiveSearchEnabled: Boolean): Flow<List<SearchGame>> =
        flow { emit(if (enabled(isLineEnabled, isLiveSearchEnabled)) api.searchGames(query, live, language(), pageSize) else emptyList()) }
}
