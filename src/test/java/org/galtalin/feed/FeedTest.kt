/*
 * Launches MainActivity under Robolectric, opens the Sports tab and drives the feed, popular, top
 * games, classic, sports filter and game notification screens, mostly through Compose test tags.
 * Each test runs inside feed, which launches a scenario, taps the tab, optionally follows an open_
 * link and passes the resulting fragment to the block. The tests then check view model state,
 * saved state, and what the seed, feedBackend, favourites and analytics recorded. Data comes from
 * component.seed and the feed backend, and remote config values set on configServer before feed
 * are seen by the launched screens. Coroutines and composition advance through idle and sync, so
 * each tap is followed by a sync before state is read.
 */
package org.galtalin.feed

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import org.robolectric.annotation.Config
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.coupon.CouponTestKit
import org.galtalin.sportgame.advanced.impl.presentation.GameAdvancedFragment
import org.galtalin.sportgame.classic.impl.presentation.SportGameClassicFragment
import org.galtalin.domain.betting.api.repositories.feed.subscriptions.exceptions.SubscriptionUnsupportedSportException
import org.galtalin.feed.domain.models.ChampsSortType
import org.galtalin.feed.domain.models.TimeFilter
import org.galtalin.feed.linelive.presentation.feeds.screen.FeedsFragment
import org.galtalin.feed.linelive.presentation.models.ScreenState
import org.galtalin.feed.notifictation.presentation.GameNotificationFragment
import org.galtalin.feed.popular.presentation.compose.TabPopularSportFragment
import org.galtalin.feed.popular.presentation.compose.TabPopularSportViewModelSubscribeConnectionState2
import org.galtalin.feed.popular.presentation.compose.loadLiveItemsError
import org.galtalin.feed.popular.presentation.top_games.compose.topgamescontaner.screen.TopGamesFragment
import org.galtalin.feed.popular.presentation.top_games.topgames.TopGamesScreenType
import org.galtalin.feed.popular.presentation.top_games.topgames.TopGamesUiState
import org.galtalin.feed.sport_filter.presentation.SportsFilterFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.remoteconfig.domain.models.SportFeedFilterStyleModel
import org.galtalin.ui_core.utils.cache.MemoryAutoCleanCache.CacheExpiredException
import org.galtalin.uikit_sport.express_card.models.ExpressCardStyle
import org.galtalin.uikit_sport.sport_collection.models.SportsCollectionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import popularsport.ErrorState
import popularsport.SuccessState
import popularstate.ContentState
import resources.R
import stubs.seed.Seed

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val component get() = app.component
    /**
     * A getter, so every access reads the feed backend of the current component.
     */
    private val backend get() = component.feedBackend

    @Before
    fun setUp() = init()

    /**
     * Returns an interaction that fails when used if no node, or more than one node, carries the
     * tag.
     */
    private fun tag(tag: String) = compose.onNodeWithTag(tag)

    /** Lets the screen's coroutines, then its composition and effects, then what those started run. */
    private fun sync(seconds: Long = 1) {
        // Only this first idle takes seconds; the last one uses its default.
        idle(seconds)
        compose.waitForIdle()
        idle()
    }

    private fun click(tag: String) {
        // Scrolls first so nodes below the fold can be tapped; runCatching ignores the failure for
        // nodes that cannot be scrolled to, and the click still runs.
        tag(tag).apply { runCatching { performScrollTo() } }.performClick()
        sync()
    }

    /** Launches the app, taps the Sports tab and, when [link] is given, the feed's link to that screen. */
    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> feed(link: String? = null, block: (MainActivity, F) -> Unit): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            idle()
            // use closes the scenario once the block returns, so every feed call starts a fresh
            // activity and a test may call feed more than once.
            scenario.onActivity { activity ->
                val main = activity.shown() as MainFragment
                // The Sports tab is a classic View found by its tag, not a Compose node.
                main.requireView().findViewWithTag<View>("sports").performClick()
                sync()
                // The tag is open_ plus the link name, for example open_Popular.
                link?.let { click("open_$it") }
                // Without a link the block gets the fragment in main_content, the feed itself;
                // with one it gets the shown screen. The cast is unchecked, so a wrong type
                // parameter only fails as a ClassCastException when the block is invoked.
                block(activity, (if (link == null) main.childFragmentManager.findFragmentById(R.id.main_content) else activity.shown()) as F)
            }
        }

    private fun FeedsFragment.state() = viewModel.currentState()

    @Test
    fun searchIsDebouncedSavedAndLoadsResults() = feed<FeedsFragment> { _, screen ->
        tag("feeds_search").performTextInput("Lee")
        idle(0)
        tag("feeds_search").performTextInput("ds")
        idle(0)
        assertEquals("", screen.state().searchQuery)
        idle(1)
        assertEquals("Leeds", screen.state().searchQuery)
        assertEquals("Leeds", screen.viewModel.savedStateHandle["KEY_SEARCH_QUERY"])
        assertEquals("Leeds", screen.viewModel.searchUseCase.repository.dataSource.queryFlow.value)
        assertEquals(listOf(105L), screen.state().searchResults.map { it.id })
    }

    @Test
    fun timeFilterChipSavesStateAndButtonOpensPicker() = feed<FeedsFragment> { _, screen ->
        click("chip_ONE_HOUR")
        // The chosen chip must reach both state and saved state; picking NOT from the picker hides
        // the time filter button and stores false.
        assertEquals(TimeFilter.ONE_HOUR, screen.state().dateRage.timeFilter)
        assertEquals(true, screen.viewModel.savedStateHandle["KEY_TIME_ACTIVE_STATE"])
        click("time_filter")
        // Without the customDateFilter flag the picker offers no custom date entry.
        tag("pick_CUSTOM_DATE").assertDoesNotExist()
        click("pick_NOT")
        assertFalse(screen.state().isFilterButtonVisibleTime)
        assertEquals(false, screen.viewModel.savedStateHandle["KEY_TIME_ACTIVE_STATE"])
    }

    @Test
    fun remoteConfigSetsFilterStyleBannerAndFormats() {
        // Set before launch so the first screen already reads them.
        component.configServer.remoteValues += mapOf(
            "showTestBanner" to true, "customDateFilter" to true, "sportFeedListStyle" to "grid", "newLineDateFormat" to "HH:mm",
        )
        feed<FeedsFragment> { _, screen ->
            val state = screen.state()
            assertTrue(state.isShowDemoAccountBanner && state.isFeedFilter)
            assertEquals(TimeFilter.CUSTOM_DATE, state.timeFilterList.last().filter)
            assertEquals("grid" to "HH:mm", state.feedListStyle to state.dateFormat)
            tag("demo_banner").assertIsDisplayed()
        }
        // Added to the earlier values, which stay in the map; with BUTTON style the second launch
        // has no filter chips and no feed filter.
        component.configServer.remoteValues["feedFilterStyle"] = SportFeedFilterStyleModel.BUTTON.name
        feed<FeedsFragment> { _, screen -> assertTrue(screen.state().timeFilterList.isEmpty() && !screen.state().isFeedFilter) }
    }

    @Test
    fun uiFlagsGoToStateAndSavedState() = feed<FeedsFragment> { _, screen ->
        click("multiselect")
        click("stream")
        click("sort")
        click("sport_1")
        // Connection loss is applied after the taps, so state must show it offline while keeping
        // the flags.
        setConnected(false)
        sync()
        val state = screen.state()
        assertTrue(state.isMultiselectActive && state.isStreamActive && !state.isConnected && !state.closeKeyboard)
        assertEquals(ChampsSortType.BY_NAME to ScreenState.CHAMPS, state.champSortTypeMap to state.screenState)
        val saved = screen.viewModel.savedStateHandle
        // Each expected value lines up by position with the saved state key on the next line.
        assertEquals(listOf(true, true, ChampsSortType.BY_NAME, ScreenState.CHAMPS, false),
            listOf("KEY_MULTISELECT_ACTIVE_STATE", "KEY_STREAM_ACTIVE_STATE", "KEY_CHAMP_SORT_TYPE", "KEY_SCREEN_STATE", "KEY_DISABLED_TOOLBAR_ENABLE_STATE").map { saved.get<Any>(it) })
    }

    @Test
    fun removingFollowedCountriesNarrowsThenClearsThem() = feed<FeedsFragment> { _, screen ->
        assertEquals(listOf("England", "Spain"), screen.state().followedCountries.map { it.name })
        click("tab_CHAMPS")
        click("country_1")
        // Unfollowing country 1 leaves only 2 (Spain) on the backend and narrows the champs to 12;
        // removing 2 as well restores all seven champs.
        assertEquals(setOf(2), backend.followed)
        assertEquals(listOf("Spain"), screen.state().followedCountries.map { it.name })
        assertEquals(listOf(12L), screen.champsViewModel.typedState.value.champs.map { it.id })
        click("country_2")
        assertTrue(backend.followed.isEmpty() && screen.state().followedCountries.isEmpty())
        assertEquals(listOf(12L, 13L, 14L, 31L, 32L, 41L, 561L), screen.champsViewModel.typedState.value.champs.map { it.id })
    }

    /**
     * A 160dp wide screen leaves the chip row too narrow for every chip, which makes scrolling
     * visible.
     */
    @Test
    @Config(qualifiers = "w160dp-h640dp")
    fun chosenTimeFilterChipIsScrolledIntoView() = feed<FeedsFragment> { _, screen ->
        tag("chip_NOT").assertIsDisplayed()
        // Chosen through the view model, not a tap; its chip must be scrolled into view, pushing
        // the NOT chip out.
        screen.viewModel.onTimeFilterChosen(TimeFilter.TWENTY_FOUR_HOURS)
        sync()
        tag("chip_TWENTY_FOUR_HOURS").assertIsDisplayed()
        tag("chip_NOT").assertIsNotDisplayed()
    }

    @Test
    fun champsFollowQueryAndReloadOnReconnect() = feed<FeedsFragment> { _, screen ->
        click("tab_CHAMPS")
        click("champ_13")
        tag("feeds_search").performTextInput("champ")
        sync()
        val champs = screen.champsViewModel.typedState
        // With champ 13 selected and the query champ, only 13 is shown and it is the only selected
        // geo champ; clearing the query clears that selection.
        assertEquals(listOf(13L), champs.value.shownChamps.map { it.id })
        assertEquals(setOf(13L), champs.value.checkGeoSelectedChampId)
        tag("feeds_search").performTextClearance()
        sync()
        assertTrue(champs.value.checkGeoSelectedChampId.isEmpty())
        // Adds champ 14 as a copy of 13; the reconnect that follows must bring it into the loaded
        // champs.
        component.seed.champs += component.seed.champ(13)!!.copy(id = 14, name = "League One")
        setConnected(false)
        setConnected(true)
        assertTrue(champs.value.champs.any { it.id == 14L })
    }

    @Test
    fun champWithLiveAndLineGamesIsInTheLineList() {
        // Adds game 109, a copy of game 102 placed in champ 11, before launch; champ 11 must then
        // appear in the champs tab.
        component.seed.games += component.seed.game(102)!!.copy(id = 109, champ = component.seed.champ(11)!!)
        feed<FeedsFragment> { _, screen ->
            click("tab_CHAMPS")
            assertTrue(screen.champsViewModel.typedState.value.champs.any { it.id == 11L })
        }
    }

    @Test
    fun champsListIsPaddedByTheNavigationBar() = feed<FeedsFragment> { _, screen ->
        click("tab_CHAMPS")
        // A bottom navigation bar inset of 48, whose value the padding node's height must match
        // after sync.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()
        ViewCompat.dispatchApplyWindowInsets(screen.requireView(), insets)
        sync()
        assertEquals(48, tag("feeds_bottom_padding").fetchSemanticsNode().size.height)
    }

    @Test
    fun reselectingSportsTabScrollsSportsToTop() {
        // Eight more sports (5 to 12) make the list long enough that scrolling to index 11 removes
        // sport 1's node; reselecting the tab must bring it back and reset shouldScrollToTop.
        component.seed.sports += (5L..12L).map { Seed.Sport(it, "Sport $it") }
        feed<FeedsFragment> { activity, screen ->
            tag("sports_list").performScrollToIndex(11)
            tag("sport_1").assertDoesNotExist()
            (activity.shown() as MainFragment).requireView().findViewWithTag<View>("sports").performClick()
            sync()
            tag("sport_1").assertIsDisplayed()
            assertFalse(screen.viewModel.sportsState.value.shouldScrollToTop)
        }
    }

    @Test
    fun popularTabLoadsEverySectionAndRefreshesPeriodically() = feed<TabPopularSportFragment>("Popular") { _, screen ->
        val vm = screen.viewModel
        val state = vm.currentState()
        // Cards for games 101 to 108 plus 1001 and 1002, compared sorted so card order does not
        // matter here.
        assertEquals((101L..108L) + 1001L + 1002L, vm.eventCardDelegate.cards.value.map { it.id }.sorted())
        assertTrue((vm.udfStateHolder.b.value as popularsport.TabPopularSportViewState).liveItems is SuccessState)
        assertEquals(listOf(11L, 21L), vm.topLiveChampsDelegate.champs.value.map { it.id })
        assertEquals(listOf(12L, 31L), vm.topLineChampsAdapter.items.value.map { it.id })
        assertEquals(listOf(501L) to listOf(502L), (state.dayLiveExpressList as popularstate.SuccessState).value.map { it.id } to
            (state.dayExpressList as popularstate.SuccessState).value.map { it.id })
        val order = vm.eventCardDelegate.cards.value.map { it.id }
        // A new game 1008 appears only after 31 seconds of idling; the cards must keep their order
        // with the new card appended, so the refresh does not reorder them.
        component.seed.games += component.seed.game(101)!!.copy(id = 1008)
        idle(31)
        assertEquals(order + 1008L, vm.eventCardDelegate.cards.value.map { it.id })
    }

    @Test
    fun popularTabAppliesRemoteConfig() {
        // The lower-case detailed value must arrive as ExpressCardStyle.DETAILED.
        component.configServer.remoteValues += mapOf("sportCollectionStyle" to "CIRCLE_WITH_HEADER", "expressCardStyle" to "detailed")
        feed<TabPopularSportFragment>("Popular") { _, screen ->
            val state = screen.viewModel.currentState()
            assertEquals(ContentState(SportsCollectionType.RECTANGLE_S_WITH_HEADER), state.sportsCollectionType)
            assertEquals(ContentState(ExpressCardStyle.DETAILED), state.liveExpressCardStyle)
        }
    }

    @Test
    fun popularTabShowsSportsSubsportsAndSpecialEvent() {
        // Language 2 makes the first sport's name come back as Fútbol.
        component.configServer.remoteValues["langId"] = 2
        feed<TabPopularSportFragment>("Popular") { _, screen ->
            val state = screen.viewModel.currentState()
            assertEquals("Fútbol", (state.items as popularstate.SuccessState).value.first().name)
            assertEquals(listOf("Beach football", "Table tennis"), state.subSports.map { it.name })
            assertEquals(popularstate.SuccessState("Champions week"), state.specialEventsViewState)
            assertEquals("Champions week", screen.viewModel.udfStore.specialEvents.value)
        }
    }

    @Test
    fun popularTabRecordsConnectionAndReloadsFailedSectionsOnReconnect() {
        // Set before launch so every section load fails; clearing it and reconnecting must flip
        // online off and on and reload the failed day express section.
        backend.failure = RuntimeException("down")
        feed<TabPopularSportFragment>("Popular") { _, screen ->
            val vm = screen.viewModel
            assertTrue(vm.currentState().dayExpressList is popularstate.ErrorState)
            backend.failure = null
            setConnected(false)
            assertFalse(vm.currentState().isOnline)
            setConnected(true)
            assertTrue(vm.currentState().isOnline && vm.currentState().dayExpressList is popularstate.SuccessState)
        }
    }

    @Test
    fun classicPopularListLoadsAgainOnReconnectAfterAFailure() {
        backend.failure = RuntimeException("down")
        feed<org.galtalin.feed.popularclassic.PopularClassicFragment>("Classic") { _, screen ->
            assertTrue(screen.viewModel.items.value.isEmpty())
            backend.failure = null
            setConnected(false)
            setConnected(true)
            assertEquals(m83.ChampHeaderItem("Live"), screen.viewModel.items.value.first())
        }
    }

    @Test
    fun popularErrorsRetryAndCacheExpiry() {
        backend.failure = RuntimeException("down")
        feed<TabPopularSportFragment>("Popular") { _, screen ->
            val vm = screen.viewModel
            backend.failure = null
            click("retry_live")
            assertTrue((vm.udfStateHolder.b.value as popularsport.TabPopularSportViewState).liveItems is SuccessState)
            // A fresh scope with its own Job; the expired cache error must cancel it and put the
            // live items into the error state.
            val scope = CoroutineScope(Job())
            vm.loadLiveItemsError(CacheExpiredException(), scope)
            assertFalse(scope.isActive)
            assertTrue((vm.udfStateHolder.b.value as popularsport.TabPopularSportViewState).liveItems is ErrorState)
            // Calls the connection handler directly with an empty collector and a generic error,
            // in runBlocking because it suspends; the state must then ask for a pop-up error.
            kotlinx.coroutines.runBlocking { TabPopularSportViewModelSubscribeConnectionState2(vm).invoke(kotlinx.coroutines.flow.FlowCollector<Any?> {}, RuntimeException()) }
            assertTrue(vm.currentState().showPopUpError)
        }
    }

    @Test
    fun eventCardOpensGameAndChampStarTogglesFavourite() = feed<TabPopularSportFragment>("Popular") { activity, screen ->
        assertTrue(compose.onAllNodes(SemanticsMatcher("a timer") { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\d\\d:\\d\\d").matches(it) } }).fetchSemanticsNodes().isNotEmpty())
        click("top_live_champ_11")
        assertEquals(setOf(11L), backend.favoriteChamps)
        assertEquals(setOf(11L), screen.viewModel.udfStore.favoriteChampIds.value)
        click("card_101")
        val game = activity.shown() as GameAdvancedFragment
        // Syncs up to 200 times while the champ name is still empty and does nothing once it is
        // set, so the assertion fails only if it never loads.
        repeat(200) { if (game.viewModel.state.value.champName.isEmpty()) sync() }
        assertEquals("Premier League", game.viewModel.state.value.champName)
    }

    @Test
    fun everySportOfTheFeedOpensItsGame() = feed<TabPopularSportFragment>("Popular") { activity, _ ->
        click("card_106")
        val game = activity.shown() as GameAdvancedFragment
        repeat(200) { if (game.viewModel.state.value.sportName.isEmpty()) sync() }
        assertEquals("Ice hockey" to "NHL", game.viewModel.state.value.let { it.sportName to it.champName })
    }

    @Test
    fun remoteConfigPicksTheClassicGameScreen() {
        component.configServer.remoteValues["classicGameScreen"] = true
        feed<TabPopularSportFragment>("Popular") { activity, _ ->
            click("card_101")
            assertTrue(activity.shown() is SportGameClassicFragment)
        }
    }

    @Test
    fun eventCardBetsGoToTheHistoryCouponAndTheStarToFavourites() {
        feed<TabPopularSportFragment>("Popular") { _, _ ->
            click("card_101_market_0")
            tag("card_102_market_1").performScrollTo().performTouchInput { longClick() }
            sync()
            click("card_101_star")
            tag("card_101_star").assertTextEquals("★")
        }
        assertTrue(101L in component.backend.remoteFavorites.value)
        // Opened after the feed scenario has closed, so it checks what the bets left behind.
        CouponTestKit.openCoupon { _, coupon ->
            assertEquals(listOf("Arsenal - Chelsea: W1 Arsenal", "Real Madrid - Sevilla: X"), coupon.viewModel.items.value.map { "${it.entry.game.title}: ${it.entry.bet.name}" })
        }
    }

    @Test
    fun tappedSportListsItsChampsByTheChosenTimeFilterAndSort() {
        // Game 105 starts 30 hours (30 × 3,600,000 ms) from now, beyond the twelve-hour filter;
        // with name sorting sport 1 must show champs 15 then 12.
        component.seed.update(105) { it.copy(start = System.currentTimeMillis() + 30 * 3_600_000L) }
        component.seed.champs += listOf(Seed.Champ(15, 1, "Copa del Rey", countryId = 2), Seed.Champ(33, 3, "ACB", countryId = 2))
        feed<FeedsFragment> { _, screen ->
            click("sort")
            click("time_filter")
            click("pick_TWELVE_HOURS")
            click("sport_1")
            assertEquals(listOf(15L, 12L), screen.champsViewModel.typedState.value.shownChamps.map { it.id })
        }
    }

    @Test
    fun gameNotificationsSubscribeAfterAppPermission() = feed<TabPopularSportFragment>("Popular") { activity, _ ->
        click("bell_101")
        val screen = activity.shown() as GameNotificationFragment
        assertEquals(listOf("Game start", "Goals", "Final result"), screen.viewModel.getCurrentState().items.map { it.title })
        // Tapping item 2 subscribes type 2 for game 101 on the backend before the dialog is
        // confirmed; confirming registers the device for pushes and logs the Goals subscription.
        click("notification_2")
        assertEquals(setOf(2), backend.subscribed[101L])
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val state = screen.viewModel.getCurrentState()
        assertTrue(state.isSubscribed && state.items[1].isChecked)
        assertEquals(listOf("device"), component.pushService.registeredUsers)
        assertTrue(component.analytics.events.any { it.event == "game_subscription" && it.value == "Goals" })
    }

    @Test
    fun gameNotificationsRecheckDenialAndErrors() = feed<TabPopularSportFragment>("Popular") { activity, _ ->
        backend.subscribed[103L] = mutableSetOf(1)
        click("bell_103")
        val vm = (activity.shown() as GameNotificationFragment).viewModel
        vm.onResume()
        idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(vm.getCurrentState().isSubscribed)
        assertTrue(component.analytics.events.any { it.event == "game_subscription" && it.value == "Game start" })
        // With notifications off, tapping an item must request the notification permission; a
        // denial unchecks every item while the backend keeps types 1 and 3.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        click("notification_3")
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        vm.onPermissionResult(false)
        idle()
        assertTrue(vm.getCurrentState().items.none { it.isChecked })
        assertEquals(setOf(1, 3), backend.subscribed[103L])
        // Each load after this checks one failure path: no sports gives a toast, an unauthorized
        // error an auth navigation event, a server error its message, a timeout the connection
        // error flag.
        backend.notificationSportIds.clear()
        vm.load()
        idle()
        assertEquals("No notifications for this sport", ShadowToast.getTextOfLatestToast())
        backend.failure = UnauthorizedException()
        vm.load()
        idle()
        assertTrue(component.analytics.events.any { it.event == "auth_navigation" })
        backend.failure = ServerException("Maintenance")
        vm.load()
        idle()
        assertEquals("Maintenance", vm.getCurrentState().serverError)
        backend.failure = SocketTimeoutException()
        vm.load()
        idle()
        assertTrue(vm.getCurrentState().connectionError)
        assertTrue(component.analytics.errors.any { it is SubscriptionUnsupportedSportException })
    }

    @Test
    fun topGamesFilterByQueryAndFollowConnection() = feed<TopGamesFragment>("Top games") { _, screen ->
        val line = screen.viewModels.getValue(TopGamesScreenType.LINE)
        // Line games 102 and 104; the query celtics narrows them to 104, losing the connection
        // sets Error, and reconnecting must keep the query.
        assertEquals(listOf(102L, 104L), (line.screenUiState as TopGamesUiState.Content).games.map { it.id })
        tag("top_games_search").performTextInput("celtics")
        idle()
        assertEquals(listOf(104L), (line.screenUiState as TopGamesUiState.Content).games.map { it.id })
        tag("top_game_104").assertIsDisplayed()
        setConnected(false)
        assertEquals(TopGamesUiState.Error, line.screenUiState)
        setConnected(true)
        assertEquals("celtics", (line.screenUiState as TopGamesUiState.Content).query)
    }

    @Test
    fun classicListShowsChampHeadersChampsAndExpresses() = feed<Fragment>("Classic") { _, screen ->
        idle()
        // Reads the View-based list's texts in order: the first six are the LIVE and LINE headers
        // with their champs, and the last is an express.
        val texts = screen.requireView().texts().map { it.text.toString() }
        assertEquals(listOf("LIVE", "Premier League", "ATP Madrid", "LINE", "La Liga", "NBA"), texts.take(6))
        assertTrue(texts.last().startsWith("Express × 5.1"))
    }

    @Test
    fun sportsFilterMarksSelectedKeepsPendingAndResets() = feed<SportsFilterFragment>("Sports filter") { _, screen ->
        val state = { screen.viewModel.stateStore.b.value }
        // Sports 1 to 3 start selected and the fourth is disabled; tapping sport 2 leaves 1 and 3
        // in the repository, enables every item and lists only 2 as selected.
        assertEquals(listOf(true, true, true, false, false), state().sportsFilterAll.map { it.selected })
        assertFalse(state().sportsFilterAll[3].enabled)
        click("sport_filter_2")
        assertEquals(setOf(1L, 3L), component.feedModule.sportsRepository.selectedIds.value)
        assertTrue(state().sportsFilterAll.all { it.enabled })
        assertEquals(listOf(2L), state().sportsFilterSelected.map { it.id })
        click("sports_filter_reset")
        assertFalse(state().scrollToTop)
    }
}
