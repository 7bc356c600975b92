/*
 * Builds the state of one championship screen: app bar, tabs, screen type, filter icons and the
 * filtered game list. EventsRefreshDelegate holds the championship's loaded games. games combines
 * them with the query, stream-only and time filters from CyberGamesFilterRepository. init starts
 * the data routine and feeds eventsRefresh values to EventsRefreshCollector. It also wires the
 * filter delegate so its icons are enabled only on the Events tab.
 */
package org.galtalin.cyber.section.impl.championships.regular.presentation.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import champ.ChampModel
import cybergames.CyberGameModel
import cybersection.CyberGamesFilterRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.section.api.domain.entity.cyberGamesPageOf
import org.galtalin.cyber.section.api.domain.entity.sportIdsFor
import org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen.SelectAwardScreen
import org.galtalin.cyber.section.impl.championships.list.presentation.container.CyberChampsScreen
import org.galtalin.cyber.section.impl.championships.regular.data.repository.CyberChampUseCase
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.model.CyberChampScreenTypeState
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.CyberGameToolbarFilterViewModelDelegate
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.ObserveParams
import sportmodel.GetSportUseCase

data class CyberChampMainParams(val champId: Long, val sportId: Long, val pageId: Int)

class CyberChampMainViewModel internal constructor(
    val params: CyberChampMainParams,
    val getSportUseCase: GetSportUseCase,
    val champUseCase: CyberChampUseCase,
    val useAltImages: Boolean,
    eventsRefresh: Flow<Boolean>,
    filters: CyberGamesFilterRepository,
    val marketsExpanded: StateFlow<Boolean>,
    private val router: Router,
    private val openGame: (CyberGameModel) -> Unit,
    filterDelegate: (ViewModel) -> CyberGameToolbarFilterViewModelDelegate,
) : ViewModel() {
    /**
     * A plain var, not a flow, so the Info tab shows a new value only at the next recomposition
     * after it changes.
     */
    var champName = ""
    val appBarDelegate = CyberChampAppBarDelegate()
    val tabsState = MutableStateFlow(CyberChampTabsState())
    val screenTypeState = MutableStateFlow<CyberChampScreenTypeState>(CyberChampScreenTypeState.Events)
    private val sportIds = sportIdsFor(params.sportId, cyberGamesPageOf(params.pageId))
    val eventsRefreshDelegate = EventsRefreshDelegate(champUseCase.repository, params.champId, sportIds)
    val champResults: Flow<Result<ChampModel>?> = flow {
        emit(null)
        // first throws when no LINE champ has champId, and runCatching turns that into a failure.
        // Each collector repeats the request.
        emit(runCatching { champUseCase.repository.getChampsWithEvents(FeedKind.LINE, sportIds.first, sportIds.second).first { it.id == params.champId } })
    }
    /**
     * The factory receives this view model during construction, before the init block has run.
     */
    internal val filterDelegate = filterDelegate(this)

    val games: StateFlow<List<CyberGameModel>> = combine(eventsRefreshDelegate, filters.query, filters.streamOnly, filters.timeFilter) { model, query, streamOnly, time ->
        val limit = System.currentTimeMillis() + time.timeFilter.hours * 3_600_000L
        // Failed loads are dropped by getOrNull. A null model, before the first refresh, yields no
        // games.
        listOfNotNull(model?.cyberGames?.getOrNull(), model?.cyberSubSports?.getOrNull()).flatMap { it.games }.filter {
            // An empty query matches every title, and matching ignores case.
            it.title.contains(query, ignoreCase = true) && (!streamOnly || it.hasStream) && (time.timeFilter.hours == 0 || it.timeStart <= limit)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch {
            runCatching { FetchDataRoutine(this@CyberChampMainViewModel)(this) }
                .onFailure { if (it !is CancellationException) runCatching { HandleErrorRoutine(this@CyberChampMainViewModel)(this) } }
        }
        // catch sits before onEach, so it handles only errors raised by eventsRefresh itself, and
        // the flow ends after such an error.
        eventsRefresh.catch { ConnectionErrorObserver()(this, it) }
            .onEach { EventsRefreshCollector(this)(it) }
            .launchIn(viewModelScope)
        this.filterDelegate.setupObserve(
            isTranslationVisibleFlow = filters.streamOnly,
            isSearchActiveFlow = filters.query.map { it.isNotEmpty() },
            timeFilterFlow = filters.timeFilter,
            isEnabledFlow = screenTypeState.map { it == CyberChampScreenTypeState.Events },
            observeParams = ObserveParams(isChampInfo = true, isTimeFilter = true),
        )
    }

    fun createTabs(): List<CyberChampScreenTypeState> = listOf(CyberChampScreenTypeState.Events, CyberChampScreenTypeState.Info)

    fun onTabSelected(tab: CyberChampScreenTypeState) {
        screenTypeState.value = tab
    }

    fun onSelectChampClick() = router.navigateTo(CyberChampsScreen(params.sportId, params.pageId))

    fun onGameClick(game: CyberGameModel) =
        if (game.hltvAwards) router.navigateTo(SelectAwardScreen(game.id, game.champId, game.live)) else openGame(game)
}
