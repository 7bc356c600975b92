/*
 * Builds the feed screens' view models from the app component. Objects that several screens share
 * live in the module, so every view model it makes sees the same instances: one search use case
 * per screen type, the followed-countries use case, the sports repository and the push settings.
 * Everything else is made fresh per call, including each view model's own connection flow.
 */
package org.galtalin.feed.di

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.SavedStateHandle
import entrypoint.EntryPointType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import org.galtalin.aggregator.game.impl.gameslist.presentation.EventLogger
import org.galtalin.client1.di.AppComponent
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import org.galtalin.feed.data.FeedApi
import org.galtalin.feed.domain.models.LineLiveScreenType
import org.galtalin.feed.linelive.presentation.feeds.child.champs.items.FeedsChampsItemsViewModel
import org.galtalin.feed.linelive.presentation.feeds.screen.FeedSearchDataSource
import org.galtalin.feed.linelive.presentation.feeds.screen.FeedSearchRepository
import org.galtalin.feed.linelive.presentation.feeds.screen.FeedSearchUseCase
import org.galtalin.feed.linelive.presentation.feeds.screen.FeedsComposeScreenViewModel
import org.galtalin.feed.linelive.presentation.feeds.screen.FollowedCountriesDataSource
import org.galtalin.feed.linelive.presentation.feeds.screen.FollowedCountriesRepository
import org.galtalin.feed.linelive.presentation.feeds.screen.FollowedCountriesScenario
import org.galtalin.feed.linelive.presentation.feeds.screen.FollowedCountriesUseCase
import org.galtalin.feed.notifictation.data.PushSettingsProvider
import org.galtalin.feed.notifictation.presentation.GameNotificationViewModel
import org.galtalin.feed.popular.presentation.compose.TabPopularSportViewModel
import org.galtalin.feed.popular.presentation.top_games.topgames.TopGamesScreenType
import org.galtalin.feed.popular.presentation.top_games.topgames.TopGamesViewModel
import org.galtalin.feed.popular.presentation.udf.PopularSportDelegateImpl
import org.galtalin.feed.sport_filter.domain.FilterSportsUseCase
import org.galtalin.feed.sport_filter.domain.GetSportsUseCase
import org.galtalin.feed.sport_filter.domain.LineLiveSportsRepository
import org.galtalin.feed.sport_filter.domain.SportsLimitUseCase
import org.galtalin.feed.sport_filter.domain.SportsStreamUseCase
import org.galtalin.feed.sport_filter.presentation.SportsFilterViewModel
import models.GameModel

/** The sports feed's part of the object graph. */
class FeedModule(private val component: AppComponent) {
    /**
     * Read from the component on every access.
     */
    val api: FeedApi get() = component.feedBackend
    private val remoteConfig get() = component.remoteConfigUseCase
    /**
     * Built eagerly, one per screen type. feedsViewModel and champsViewModel take the entry for
     * the same type, so the champs list reads the queryFlow of the same search use case the feed
     * screen got.
     */
    private val searches = LineLiveScreenType.entries.associateWith { FeedSearchUseCase(FeedSearchRepository(FeedSearchDataSource())) }
    /**
     * Created on first use and then shared, so the feeds and champs view models see one
     * followed-countries flow.
     */
    val followedCountriesUseCase by lazy { FollowedCountriesUseCase(FollowedCountriesRepository(FollowedCountriesDataSource(), api)) }
    /**
     * The lambda reads the language id from remote config each time it runs, so the id is not
     * fixed here.
     */
    val sportsRepository by lazy { LineLiveSportsRepository(api) { remoteConfig().settings.langId } }
    /**
     * Stored in a private preferences file named push_settings.
     */
    val pushSettings by lazy { PushSettingsProvider(component.application.getSharedPreferences("push_settings", Context.MODE_PRIVATE)) }
    val tracker = object : EventLogger {
        override val screenName = "game_notifications"

        // Each parameter is logged as its own event under the same name, so two parameters make
        // two logEvent calls.
        override fun logEvent(name: String, params: Map<String, String>) = params.forEach { (key, value) -> component.analytics.logEvent(name, key, value) }
    }

    /**
     * Makes a new observe call for each view model.
     */
    private fun connection() = component.internetConnectionProvider.observe()

    /**
     * The test-domain lambda reads TEST_DOMAIN_ENABLED each time it is called, the same key
     * TestSectionRepositoryImpl reads. The nav-bar flow skips as many values as its replay cache
     * held when this view model was built, so only later selections of the Sports tab pass the
     * filter.
     */
    fun feedsViewModel(handle: SavedStateHandle, type: LineLiveScreenType) = FeedsComposeScreenViewModel(
        handle, type, api, remoteConfig, searches.getValue(type), followedCountriesUseCase, FollowedCountriesScenario(api),
        { component.appStartModule.testSectionRepository.dataSource.preferenceStore.sharedPreferences().getBoolean("TEST_DOMAIN_ENABLED", false) },
        connection(),
        component.navBarRouter.stateHolder.flow.let { it.drop(it.replayCache.size) }.filter { it == NavBarScreenTypes.Sports },
    )

    /**
     * The list is live for every screen type except LINE. The combined flow emits its first triple
     * only after the sport id, time filter and sort type have each emitted once. After that it
     * emits on any change to one of them.
     */
    fun champsViewModel(type: LineLiveScreenType, feeds: FeedsComposeScreenViewModel) = FeedsChampsItemsViewModel(
        api, type != LineLiveScreenType.LINE, searches.getValue(type).repository.dataSource.queryFlow,
        followedCountriesUseCase.repository.dataSource.flow, connection(),
        combine(feeds.sportIdFlow, feeds.timeFilterFlow, feeds.champSortTypeFlow) { sportId, time, sort -> Triple(sportId, time.timeFilter, sort) },
    )

    fun popularViewModel() =
        TabPopularSportViewModel(api, remoteConfig, { component.startBackend.specialEventInfo() }, PopularSportDelegateImpl(api), connection()) {
            // Game cards opened from this tab are tagged with the POPULAR entry point.
            component.bettingModule.gameCardDelegate(it, EntryPointType.POPULAR)
        }

    fun topGamesViewModel(type: TopGamesScreenType) = TopGamesViewModel(type, { screenType ->
        flow {
            // Each collection calls topGames again. An event with teams Alpha and Beta becomes a
            // game titled "Alpha - Beta" with both teams listed.
            emit(api.topGames(screenType == TopGamesScreenType.LIVE).map { GameModel(it.id, it.sportId, "${it.team1} - ${it.team2}", it.champName, it.sportName, listOf(it.team1, it.team2)) })
        }
    }, remoteConfig, connection())

    fun sportsFilterViewModel() = SportsFilterViewModel(
        SportsLimitUseCase(remoteConfig), SportsStreamUseCase(remoteConfig, GetSportsUseCase(sportsRepository)), FilterSportsUseCase(sportsRepository),
    )

    /** The push registration registers the signed-in user, or the device for a guest. */
    fun gameNotificationViewModel(handle: SavedStateHandle, gameId: Long, sportId: Long) = GameNotificationViewModel(
        handle, gameId, sportId, api, pushSettings, { NotificationManagerCompat.from(component.application).areNotificationsEnabled() },
        { component.pushService.register(component.tokenDataSource.getToken().ifEmpty { "device" }) },
        tracker, { component.analytics.logError(it) }, connection(),
    )
}
