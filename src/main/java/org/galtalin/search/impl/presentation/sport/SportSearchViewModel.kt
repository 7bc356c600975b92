package org.galtalin.search.impl.presentation.sport

import androidx.lifecycle.*
import java.util.function.Supplier
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.galtalin.betting.event_card.presentation.delegates.udf.EventCardUdfDelegate
import org.galtalin.remoteconfig.domain.models.SettingsModel
import org.galtalin.search.api.models.GlobalSearchContainerSettings
import org.galtalin.search.impl.data.SearchGame
import org.galtalin.search.impl.presentation.global_search_container.models.SearchShowType
import searchstate.*

data class SportSearchConfig(val isLiveEnabled: Boolean, val isLineEnabled: Boolean, val isLiveSearchEnabled: Boolean)

data class SportSearchSettings(val pageSize: Int)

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
    private val settings: SportSearchSettings,
    val _showType: MutableStateFlow<*>,
    val feedConfigUseCase: () -> SettingsModel,
    val remoteConfigUseCase: SearchRemoteFlag,
    val itemsProvider: EventCardUdfDelegate,
    val liveItemsScenario: SportSearchLoader,
    val lineItemsScenario: SportSearchLoader,
    val containerSettings: Supplier<GlobalSearchContainerSettings>,
    query: Flow<String>,
) : ViewModel() {
    class StateHolder {
        val b = MutableStateFlow(SportSearchState())
    }

    val stateHolder = StateHolder()
    val _eventCardDelegate: Any = itemsProvider
    val liveSearchUseCase get() = liveItemsScenario
    val lineSearchUseCase get() = lineItemsScenario
    private var queryScope: CoroutineScope? = null

    init {
        viewModelScope.launch {
            loadConfig()
            sendEntryPointAnalytics()
            @OptIn(FlowPreview::class)
            query.debounce(300L).map { it.trim() }.distinctUntilChanged().collect(::onQuery)
        }
    }

    fun currentConfig() = config

    fun settingsRepository() = settings

    fun currentState(): SportSearchState = stateHolder.b.value

    fun updateState(block: (SportSearchState) -> SportSearchState) = stateHolder.b.update(block)

    fun isLiveItemsAvailable() = (currentState().liveItems as? SearchResultSuccess)?.items.orEmpty().isNotEmpty()

    fun isLineItemsAvailable() = (currentState().lineItems as? SearchResultSuccess)?.items.orEmpty().isNotEmpty()

    private suspend fun onQuery(query: String) {
        queryScope?.cancel()
        val scope = CoroutineScope(viewModelScope.coroutineContext + Job(viewModelScope.coroutineContext[Job]))
        queryScope = scope
        updateState { it.copy(isLoading = true) }
        loadGamesByQuery(scope, query)
    }

    fun games(): List<SearchGame> = itemsProvider.items().filterIsInstance<SearchGame>()
}
