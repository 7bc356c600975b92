/*
 * Holds a discipline screen's state. The header is loaded once from the api per collection of its
 * stream. The championships stream restarts whenever the line/live kind changes. Each emission of
 * either stream passes through an onEach callback that receives this view model. Three coroutines
 * are launched in viewModelScope at construction. The screen calls the star, expand and switch
 * handlers, and favourite changes go to the feed repository.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import champ.ChampModel
import entrypoint.EntryPointTracker
import favorite.EditFavoriteChampModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.api.domain.entity.sportIdsFor
import org.galtalin.cyber.section.impl.data.*
import org.galtalin.cyber.section.impl.feed.data.CyberFeedRepository
import org.galtalin.cyber.section.impl.feed.domain.usecases.GetTopChampsBySportUseCase
import org.galtalin.cyber.section.impl.gameslist.domain.usecase.ExpandMarketsUseCase
import org.galtalin.ui_core.utils.launchCatching
import repository.GamesListUseCase
import result.ResultValue
import ys2.ErrorHandler

/** A discipline's screen: its header with teams, its top championships (line or live) with their stars. */
@OptIn(ExperimentalCoroutinesApi::class)
class DisciplineDetailsViewModel(
    val sportId: Long,
    page: CyberGamesPage,
    api: CyberSectionApi,
    private val feedRepository: CyberFeedRepository,
    getTopChampsBySport: GetTopChampsBySportUseCase,
    val entryPointTracker: EntryPointTracker,
    val gamesListUseCase: GamesListUseCase,
    val expandMarketUseCase: ExpandMarketsUseCase,
) : ViewModel() {
    /**
     * Both parts start as Loading and are untyped, so readers cast them to a header or a
     * championship list.
     */
    data class State(val header: ResultValue<*> = ResultValue.Loading, val scenario: ResultValue<*> = ResultValue.Loading)

    class StateHolder {
        /**
         * The one mutable state the fragment collects.
         */
        val b = MutableStateFlow(State())
    }

    val stateHolder = StateHolder()
    val errorHandler = ErrorHandler()
    /**
     * Text shown under the switch; null shows nothing. DisciplineDetailsErrorCallback writes it.
     */
    val error = MutableStateFlow<String?>(null)
    /**
     * Starts on line; every change cancels the running championships query through flatMapLatest
     * below.
     */
    val kind = MutableStateFlow(FeedKind.LINE)
    /**
     * Always returns the constructor's page; the page never changes for this view model.
     */
    val currentPageProvider = { page }

    /**
     * Cold: nothing loads until a collector starts it, and each new collector calls the api again.
     * An exception from disciplineHeader becomes a Failure value instead of ending the flow.
     */
    val disciplineHeaderStream = flow {
        // Splits the sport id and page into the (sport, sub-sport) pair the api expects.
        val (sport, subSport) = sportIdsFor(sportId, page)
        emit(runCatching { api.disciplineHeader(sport, subSport) }.fold({ ResultValue.Success(it) }, { ResultValue.Failure(it) }))
    }.onEach(HeaderStreamUpdate(this))

    /**
     * Switching from line to live cancels the line query and starts a live one. A failing query
     * emits one Failure, then that inner flow completes; the outer flow stays alive and waits for
     * the next kind.
     */
    val disciplineDetailsScenarioStream = kind.flatMapLatest { kind ->
        getTopChampsBySport(kind, sportId, page).map<List<ChampModel>, ResultValue<List<ChampModel>>> { ResultValue.Success(it) }.catch { emit(ResultValue.Failure(it)) }
    }.onEach(ScenarioStreamUpdate(this))

    /**
     * The three launches start in this order but run independently. All of them end when
     * viewModelScope is cancelled, as the view model is cleared.
     */
    init {
        viewModelScope.launch { AnalyticsEntryLambda(this@DisciplineDetailsViewModel)() }
        viewModelScope.launch { VirtualPageCheckLambda(this@DisciplineDetailsViewModel)(this) }
        viewModelScope.launch { ObserveDataBlock(this@DisciplineDetailsViewModel)(this) }
    }

    /**
     * Both helpers forward to the repository, which saves the flag and then bumps its change
     * counter.
     */
    suspend fun addFavoriteChampScenario(model: EditFavoriteChampModel) = feedRepository.setFavorite(model.champId, true)

    suspend fun removeFavoriteChampScenario(model: EditFavoriteChampModel) = feedRepository.setFavorite(model.champId, false)

    /**
     * The update runs in viewModelScope, with ChampFavoriteErrorHandler passed as launchCatching's
     * onError.
     */
    fun onFavoriteClick(champ: ChampModel) {
        val update = ChampFavoriteUpdate(champ, this, EditFavoriteChampModel(champ.id))
        viewModelScope.launchCatching(onError = ChampFavoriteErrorHandler(this)) { update(this) }
    }

    /**
     * Each tap launches its own coroutine, so quick taps can run side by side.
     */
    fun onExpandMarketsClick() {
        viewModelScope.launch { ExpandMarketLambda(this@DisciplineDetailsViewModel)(this) }
    }

    /**
     * Selecting the kind already set changes nothing, since a StateFlow ignores equal values.
     */
    fun onSwitch(live: Boolean) {
        kind.value = if (live) FeedKind.LIVE else FeedKind.LINE
    }
}

/** Shows the error's text on the discipline screen; [errorType] 0 is a failed favourite change. */
class DisciplineDetailsErrorCallback(private val viewModel: DisciplineDetailsViewModel, val errorType: Int) : (Throwable, String) -> Unit {
    /**
     * Replaces any earlier message; the screen shows the newest one below the switch.
     */
    override fun invoke(error: Throwable, text: String) {
        viewModel.error.value = text
    }
}
