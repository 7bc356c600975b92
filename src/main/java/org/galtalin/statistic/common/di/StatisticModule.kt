/*
 * Builds the statistic screens' repositories, use cases and header flows from the app component,
 * all over one StatisticApi. Most members are lazy, so each is created on first use and then
 * reused, and some share others, such as the header repository and the line-up repository.
 * Language, project id and package name are read through lambdas or getters each time they are
 * needed, so a language change reaches the repositories without rebuilding them. The api instance,
 * by contrast, is taken once per lazy value.
 */
package org.galtalin.statistic.common.di

import header.HeaderLoaded
import header.HeaderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import lineupdomain.LineUpDataSourceProviderImpl
import lineupdomain.LineUpRemoteDataSource
import lineupdomain.LineUpRepositoryImpl
import org.galtalin.client1.di.AppComponent
import org.galtalin.statistic.common.data.StatisticApi
import org.galtalin.statistic.fight_statistic.domain.FightStatisticRepository
import org.galtalin.statistic.fight_statistic.domain.GetFightStatisticUseCase
import org.galtalin.statistic.player.impl.player.players_statistic.data.repositories.PlayersStatisticLocalDataSource
import org.galtalin.statistic.player.impl.player.players_statistic.data.repositories.PlayersStatisticRepositoryImpl
import org.galtalin.statistic.statistic_core.domain.models.CoreHeaderModel
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderEmptyState
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderState
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderSuccessState
import org.galtalin.statistic.upcoming_events.data.datasource.UpcomingEventsRemoteDataSource
import org.galtalin.statistic.upcoming_events.data.repository.UpcomingEventsRepositoryImpl
import org.galtalin.statistic.statistic_core.domain.usecases.GetSportUseCase
import org.galtalin.statistic.statistic_core.domain.usecases.GetTwoTeamHeaderUseCase
import org.galtalin.statistic.statistic_core.presentation.delegates.TwoTeamHeaderDelegate
import org.galtalin.statistic.team.impl.team_champ_statistic.data.TeamChampStatisticRepositoryImpl
import org.galtalin.statistic.team.impl.team_future_match.data.TeamFutureMatchRepository
import org.galtalin.statistic.team.impl.team_rating_chart.data.repository.TeamRatingChartRepositoryImpl
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRepository
import settings.AppSettingsProvider
import sportmodels.Sport
import textbroadcastdomain.TextBroadcastRepository

class StatisticModule(private val component: AppComponent) {
    /**
     * A getter, so every read asks the component again, but each lazy below keeps the instance it
     * got on first use.
     */
    val api: StatisticApi get() = component.statisticBackend
    /**
     * Kotlin's default lazy is synchronized, so only one HeaderRepository is built even if threads
     * race. twoTeamHeaderUseCase and twoTeamHeader both use it.
     */
    val headerRepository by lazy { HeaderRepository(api) }
    val getFightStatisticUseCase by lazy { GetFightStatisticUseCase(FightStatisticRepository(api)) }
    val lineUpRepository by lazy { LineUpRepositoryImpl(LineUpRemoteDataSource(api)) }
    /**
     * Reads lineUpRepository, so the provider and that property share one repository.
     */
    val lineUpDataSourceProvider by lazy { LineUpDataSourceProviderImpl(lineUpRepository) }
    val playersStatisticRepository by lazy { PlayersStatisticRepositoryImpl(PlayersStatisticLocalDataSource(), api) }
    /**
     * The language is passed as a lambda and read on each use; WHENCE and GROUP_ID are the
     * constants declared below.
     */
    val settings by lazy { AppSettingsProvider({ component.appSettingsProvider.getLanguage() }, WHENCE, component.projectId, GROUP_ID) }
    val upcomingEventsRepository by lazy {
        UpcomingEventsRepositoryImpl({ component.appSettingsProvider.getLanguage() }, UpcomingEventsRemoteDataSource(api))
    }

    /**
     * Fetches names one id at a time in list order, leaving out any id whose call throws. Ids [1,
     * 2, 3] with a failure on 2 give sports for 1 and 3, and an empty list gives an empty one.
     */
    val getSportUseCase by lazy { GetSportUseCase { ids -> ids.mapNotNull { id -> runCatching { Sport(id, api.getSportName(id)) }.getOrNull() } } }
    val twoTeamHeaderUseCase by lazy { GetTwoTeamHeaderUseCase(headerRepository) }
    val teamChampStatisticRepository by lazy {
        // The anonymous settings object reads the project id and language on every call rather
        // than once.
        val appSettings = object : TeamChampStatisticRepositoryImpl.AppSettings {
            override fun getRefId() = component.projectId

            override fun getLanguage() = component.appSettingsProvider.getLanguage()
        }
        // The data source is a lambda that returns api when the repository asks for it.
        TeamChampStatisticRepositoryImpl(appSettings, TeamChampStatisticRepositoryImpl.RemoteDataSource { api })
    }
    val teamRatingChartRepository by lazy {
        // Language and package name are both lambdas, read at call time.
        TeamRatingChartRepositoryImpl({ component.appSettingsProvider.getLanguage() }, { component.application.packageName }, TeamRatingChartRepositoryImpl.DataSource(api))
    }
    val teamFutureMatchRepository by lazy { TeamFutureMatchRepository(api) }
    val winLossRepository by lazy { WinLossRepository(api) }
    val textBroadcastRepository by lazy { TextBroadcastRepository(api) }

    /**
     * Not lazy: each call builds a new delegate for the given game id.
     */
    fun twoTeamHeaderDelegate(gameId: String) = TwoTeamHeaderDelegate(twoTeamHeaderUseCase, gameId)

    /**
     * A cold flow: every collection calls getSportName again and emits one model. An error goes to
     * the collector.
     */
    fun coreHeaderModel(sportId: Long): Flow<CoreHeaderModel> = flow { emit(CoreHeaderModel(api.getSportName(sportId))) }

    /**
     * Before the header flow is collected, update is tried once. Its failure is swallowed, so
     * whatever the repository already holds still flows. Any value other than HeaderLoaded becomes
     * HeaderEmptyState.
     */
    fun twoTeamHeader(gameId: String): Flow<HeaderState> = headerRepository.header(gameId)
        .onStart { runCatching { headerRepository.update(gameId) } }
        .map { if (it is HeaderLoaded) HeaderSuccessState(it.data) else HeaderEmptyState }

    /**
     * Private, so these values are used only by the settings built above.
     */
    private companion object {
        const val WHENCE = 22
        const val GROUP_ID = 1
    }
}
