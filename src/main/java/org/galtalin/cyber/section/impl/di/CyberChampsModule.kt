/*
 * Builds the view models of the cyber championship and calendar screens from the app component.
 * The backend, repositories, selection storage and expand-markets use case are lazy and shared by
 * every view model this module creates. Each championship screen gets its own filter repository,
 * shared by its view model and its filter delegate. openCyberGame picks the game screen by page.
 * selectAwardViewModel wires three coupon operations over the betting module's coupon repository.
 */
package org.galtalin.cyber.section.impl.di

import org.galtalin.cyber.game.core.presentation.CyberGameScreen
import org.galtalin.cyber.game.universal.api.CyberUniversalGameScreen
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.api.domain.entity.ESPORTS_SPORT_ID
import org.galtalin.cyber.section.api.domain.entity.cyberGamesPageOf
import android.content.res.Configuration
import cybergames.CyberGameModel
import cybersection.ChangeStreamFilterUseCase
import cybersection.CyberGamesFilterRepository
import cybersection.GetTimeFilterStreamUseCase
import cybersection.SetSearchQueryUseCase
import cybersection.SetTimeFilterUseCase
import couponresult.AddedToCouponResult
import dispatchers.CoroutineDispatchers
import fatmanlogger.SearchFatmanLogger
import kotlinx.coroutines.flow.update
import multiselectdata.DisableMultiselectUseCase
import multiselectdata.MultiselectDataSource
import multiselectdata.MultiselectRepositoryImpl
import multiselectdata.MultiselectStreamUseCase
import multiselectdata.SelectedChampsStorage
import org.galtalin.analytics.domain.scope.search.SearchAnalytics
import org.galtalin.client1.di.AppComponent
import org.galtalin.cyber.section.api.domain.model.calendar.CyberCalendarType
import org.galtalin.cyber.section.api.domain.model.feed_filter.TimeFilterModel
import org.galtalin.cyber.section.impl.calendar.domain.CyberCalendarRepository
import org.galtalin.cyber.section.impl.calendar.domain.GetCalendarEventsUseCase
import org.galtalin.cyber.section.impl.calendar.domain.ObserveCurrentDateUseCase
import org.galtalin.cyber.section.impl.calendar.domain.SetSelectedDateUseCase
import org.galtalin.cyber.section.impl.calendar.presentation.container.CyberCalendarViewModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarDaysOfWeekViewModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarParams
import org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen.HltvAwardsGameDetailsScenario
import org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen.SelectAwardParams
import org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen.SelectAwardViewModel
import org.galtalin.cyber.section.impl.championships.list.presentation.container.CyberChampsListViewModel
import org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect.CyberChampMultiselectViewModelDelegate
import org.galtalin.cyber.section.impl.championships.regular.data.datasource.ChampRemoteDataSource
import org.galtalin.cyber.section.impl.championships.regular.data.repository.CyberChampUseCase
import org.galtalin.cyber.section.impl.championships.regular.data.repository.CyberChampsRepository
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainParams
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainViewModel
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.CyberGameToolbarFilterViewModelDelegate
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.OpenTimeFilterAction
import org.galtalin.cyber.section.impl.gameslist.domain.usecase.ExpandMarketsUseCase
import org.galtalin.fatmananalytics.impl.logger.searchbutton.SearchFatmanLoggerImpl
import scenario.CouponEntry
import scenario.CouponScenarioImpl
import sportmodel.CyberSportRepository
import sportmodel.GetSportUseCase
import stubs.cyber.CyberChampsBackendStub

class CyberChampsModule(private val component: AppComponent) {
    /**
     * A single backend instance, created on first use, serves the champ, sport, calendar and award
     * calls below.
     */
    val backend by lazy { CyberChampsBackendStub(component.seed) }
    val getSportUseCase by lazy { GetSportUseCase(CyberSportRepository(backend)) }
    /**
     * The language lambda is read on every request, not once here.
     */
    val champsRepository by lazy { CyberChampsRepository(ChampRemoteDataSource(backend), backend) { component.appSettingsProvider.getLanguage() } }
    val calendarRepository by lazy { CyberCalendarRepository(backend) { System.currentTimeMillis() } }
    val multiselectRepository by lazy { MultiselectRepositoryImpl(MultiselectDataSource()) }
    /**
     * Shared by every list view model this module creates, so a selection is still there when
     * another list screen opens.
     */
    val selectedChamps by lazy { SelectedChampsStorage() }
    /**
     * Its expanded state goes to every championship screen, so expanding markets on one screen
     * shows them expanded on the others.
     */
    val expandMarketsUseCase by lazy { ExpandMarketsUseCase() }

    /** Opens a championship's game: a virtual sport's on the universal game screen, an esports one on the cyber game screen. */
    private fun openCyberGame(game: CyberGameModel, params: CyberChampMainParams) = component.router.navigateTo(
        when (cyberGamesPageOf(params.pageId)) {
            // A Virtual page opens the universal game screen with the page's sportId.
            CyberGamesPage.Virtual -> CyberUniversalGameScreen(game.id, params.sportId)
            // A Real page opens the cyber game screen under ESPORTS_SPORT_ID and passes the page's
            // sportId as a separate argument.
            CyberGamesPage.Real -> CyberGameScreen(game.id, ESPORTS_SPORT_ID, params.sportId, game.champId, game.live)
        },
    )
    /**
     * True when the night bits of uiMode equal UI_MODE_NIGHT_YES. It is read again on each access,
     * so each view model gets the mode current at its creation.
     */
    private val useAltImages get() = (component.application.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    private val dispatchers = CoroutineDispatchers()

    /**
     * The router and the clock are both passed as lambdas, so each is read only when used.
     */
    fun calendarViewModel() = CyberCalendarViewModel({ component.router }, SetSelectedDateUseCase(calendarRepository)) { System.currentTimeMillis() }

    fun daysOfWeekViewModel(type: CyberCalendarType) = CyberCalendarDaysOfWeekViewModel(
        CyberCalendarParams.of(type, calendarRepository.today()),
        ObserveCurrentDateUseCase(calendarRepository, type),
        GetCalendarEventsUseCase(calendarRepository),
        SetSelectedDateUseCase(calendarRepository),
        getSportUseCase,
        dispatchers,
    ) { component.internetConnectionProvider.observe() }

    fun champsListViewModel(sportId: Long, pageId: Int) = CyberChampsListViewModel(
        sportId,
        pageId,
        champsRepository,
        CyberChampMultiselectViewModelDelegate(selectedChamps, MultiselectStreamUseCase(multiselectRepository), DisableMultiselectUseCase(multiselectRepository)),
        component.router,
    )

    fun champMainViewModel(params: CyberChampMainParams): CyberChampMainViewModel {
        // A new instance per screen, so search, stream and time filters do not carry over between
        // championship screens. The same instance feeds both the view model and its delegate.
        val filters = CyberGamesFilterRepository()
        return CyberChampMainViewModel(
            params, getSportUseCase, CyberChampUseCase(champsRepository), useAltImages, component.internetConnectionProvider.observe(), filters,
            expandMarketsUseCase.expandedState, component.router, { openCyberGame(it, params) },
        ) { viewModel ->
            CyberGameToolbarFilterViewModelDelegate(
                viewModel, SearchAnalytics(component.analytics), GetTimeFilterStreamUseCase(filters), SetSearchQueryUseCase(filters),
                ChangeStreamFilterUseCase(filters), SetTimeFilterUseCase(filters), expandMarketsUseCase, dispatchers,
                SearchFatmanLogger(SearchFatmanLoggerImpl(component.fatmanLogger)), isTranslation = true, isChampInfoVisible = false,
                timeFilterAction = OpenTimeFilterAction(TimeFilterModel()),
            )
        }
    }

    fun selectAwardViewModel(params: SelectAwardParams): SelectAwardViewModel {
        // Taken from the betting module, so entries added here go into the shared coupon.
        val coupon = component.bettingModule.couponRepository
        val scenario = CouponScenarioImpl(coupon)
        return SelectAwardViewModel(
            params,
            HltvAwardsGameDetailsScenario(backend::hltvAwardsGameDetails),
            scenario.addEventToCouponUseCase::addEvent,
            { game, bet, feature -> coupon.entries.update { it + CouponEntry(game, bet, feature) }.let { AddedToCouponResult } },
            scenario.replaceCouponEventUseCase::replaceEvent,
            dispatchers,
            component.internetConnectionProvider.observe(),
        )
    }
}
