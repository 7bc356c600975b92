/*
 * Robolectric tests for the advanced, classic and lite sport game screens, opened by routing to
 * SportGameScreen from the main screen. They check view-model state, repository data, navigation
 * to other screens and Compose nodes. setUp copies game 1001 into ids 1004 to 1007 and gives each
 * its own detail override in the fake backend; 1006 also loses its stream and zone. openGame
 * launches MainActivity, waits for MainFragment, navigates and hands the next fragment to the
 * test; openAdvanced and openLite first wait for details or teams. The local waitFor moves the
 * main looper's clock forward while polling, so time-driven state advances.
 */
package org.galtalin.sportgame

import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import broadcasting.BroadcastingStartedEvent
import broadcasting.BroadcastingStateEvent
import broadcasting.FullScreenBroadcastingEvent
import broadcasting.HideBroadcastingEvent
import broadcasting.PauseBroadcastingEvent
import broadcasting.ServiceStartedEvent
import broadcasting.ServiceStoppedEvent
import broadcasting.StateChangedEvent
import broadcasting.StopBroadcastingEvent
import java.time.Duration
import markets.MarketsLoaded
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.client1.features.main.TabPlaceholderFragment
import org.galtalin.game_broadcasting.impl.presentation.video.part_screen.GameVideoFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.playersduel.impl.presentation.screen.playersduel.PlayersDuelFragment
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.onexcore.themes.Theme
import org.galtalin.sportgame.action_menu.impl.presentation.ActionMenuFragment
import org.galtalin.sportgame.advanced.impl.presentation.GameAdvancedFragment
import org.galtalin.sportgame.advanced.impl.presentation.GameAdvancedState
import org.galtalin.sportgame.advanced.impl.presentation.SportGameScreen
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType
import org.galtalin.sportgame.classic.impl.presentation.StadiumImages
import org.galtalin.sportgame.classic.impl.presentation.SportGameClassicFragment
import org.galtalin.sportgame.core.domain.models.LaunchSubGameScenarioResult
import org.galtalin.sportgame.lite.impl.presentation.GameLiteFragment
import org.galtalin.sportgame.lite.impl.presentation.GameLiteState
import org.galtalin.sportgame.lite.impl.presentation.models.BroadcastingTabType
import org.galtalin.sportgame.lite.impl.presentation.models.NavigationTabType
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.galtalin.statistic.tabs_widgets.presentation.StatisticMainFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.R
import scoremode.ScoreMode
import stubs.analytics.AnalyticsStub
import org.galtalin.sportgame.core.data.GameStatus

@RunWith(RobolectricTestRunner::class)
class SportgameTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val module get() = app.component.sportGameModule
    private lateinit var activity: MainActivity

    private val seed get() = app.component.seed

    @Before
    fun setUp() {
        init()
        // Four copies of game 1001 with ids 1004, 1005, 1006 and 1007; the !! throws if the seed
        // has no game 1001.
        seed.games += (1004L..1007L).map { seed.game(1001)!!.copy(id = it) }
        seed.update(1006) { it.copy(stream = false, zone = false) }
        // 1004, 1005 and 1007 build on football()'s result. 1006 copies whatever detail it is
        // given, so it keeps 1001's data but gets penalties and a message. The penalty lists have
        // 15 kicks each: i % 3 != 0 gives misses at 0, 3, 6, 9 and 12, so 10 scored; i % 4 != 0
        // gives misses at 0, 4, 8 and 12, so 11 scored.
        val football = module.backend.details.getValue(1001)
        module.backend.details += mapOf(
            1004L to { football().copy(status = GameStatus.REMOVED, hasStatistic = false) },
            1005L to { football().copy(redirectTo = 1001) },
            1006L to { copy(penalty = List(15) { it % 3 != 0 } to List(15) { it % 4 != 0 }, message = "Penalty shoot-out") },
            1007L to { football().copy(link = "https://results.example/game/1007") },
        )
    }

    /**
     * Up to 1000 rounds. Each round advances the main looper by 100 ms of virtual time and sleeps
     * 10 ms of real time, so the limit is about 100 s virtual. The last check runs after the loop
     * so that a failure reports "condition not met".
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(1000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real sleep gives work on other threads time to run between checks.
            Thread.sleep(10)
        }
        assertTrue("condition not met", condition())
    }

    /** Launches the app, waits for the main screen and opens the game screen as a game item does. */
    private fun <F : Fragment> openGame(
        gameId: Long,
        sportId: Long = 1,
        classic: Boolean = false,
        lite: Boolean = false,
        broadcast: GameBroadcastType = GameBroadcastType.NONE,
        block: (F) -> Unit,
    ): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity = it }
            // Navigation waits for the main screen, so the game screen opens on top of it.
            waitFor { activity.shown() is MainFragment }
            app.component.router.navigateTo(SportGameScreen(gameId, sportId, classic = classic, lite = lite, broadcastType = broadcast))
            // Any fragment other than MainFragment ends the wait. A game that moves on to a
            // statistic or placeholder screen is therefore handed over too, which is why such
            // tests use F = Fragment.
            waitFor { activity.shown() !is MainFragment }
            // F is erased, so this cast checks nothing. A wrong fragment type fails only when the
            // block receives it as its declared type.
            @Suppress("UNCHECKED_CAST")
            block(activity.shown() as F)
        }

    /**
     * Most tests read state.details at once, so the block runs only after details are loaded.
     */
    private fun openAdvanced(gameId: Long, sportId: Long = 1, block: (GameAdvancedFragment) -> Unit) =
        openGame<GameAdvancedFragment>(gameId, sportId) { screen ->
            waitFor { screen.state.details != null }
            block(screen)
        }

    /**
     * Reads the StateFlow's current value at each access, not a snapshot.
     */
    private val GameAdvancedFragment.state: GameAdvancedState get() = viewModel.state.value

    private fun openLite(gameId: Long, block: (GameLiteFragment) -> Unit) =
        openGame<GameLiteFragment>(gameId, lite = true) { screen ->
            waitFor { screen.lite.teams.isNotEmpty() }
            block(screen)
        }

    private val GameLiteFragment.lite: GameLiteState get() = viewModel.state.value

    private fun click(text: String) {
        // Matches text by substring. performScrollTo is tried and its failure ignored, since not
        // every node sits in a scrollable parent. Idling the looper afterwards lets the click's
        // effects run.
        compose.onNodeWithText(text, substring = true).apply { runCatching { performScrollTo() } }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() throws unless the placeholder has exactly one text view, whose text is taken as the
     * screen title.
     */
    private fun shownTitle() = (activity.shown() as TabPlaceholderFragment).requireView().texts().single().text.toString()

    @Test
    fun playersDuelFromActionMenuLogsDuelAndOpensIt() = openAdvanced(1001) {
        click("Game menu")
        waitFor { activity.shown() is ActionMenuFragment }
        click("Players duel")
        waitFor { activity.shown() is PlayersDuelFragment }
        // The analytics stub keeps events as values, so membership is checked by equality.
        assertTrue(AnalyticsStub.Event("duel", "game_id", "1001") in app.component.analytics.events)
        waitFor { (activity.shown() as PlayersDuelFragment).viewModel.viewState.value.currentTeamFirst.map { it.name } == listOf("N. Forward", "N. Winger") }
    }

    @Test
    fun actionMenuOpensSettingsAndGoesBackToTheGame() = openAdvanced(1001) {
        click("Game menu")
        waitFor { activity.shown() is ActionMenuFragment }
        click("Game settings")
        waitFor { activity.shown() is TabPlaceholderFragment }
        assertEquals("Game settings", shownTitle())
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.shown() is ActionMenuFragment }
        click("Back to the game")
        waitFor { activity.shown() is GameAdvancedFragment }
    }

    @Test
    fun actionMenuFollowsExpandFlagsAndTogglesGameFavourite() = openAdvanced(1001) {
        click("Game menu")
        waitFor { activity.shown() is ActionMenuFragment }
        val menu = (activity.shown() as ActionMenuFragment).viewModel
        // The menu starts with all markets expanded. The click then expands all sub-games as well.
        waitFor { menu.stateFlow.value.allMarketsExpanded }
        click("Expand all sub-games")
        waitFor { menu.stateFlow.value.allSubGamesExpanded }
        click("Favourite game")
        waitFor { menu.stateFlow.value.gameFavorite }
        assertEquals(setOf(1001L), module.backend.favoriteGames)
        // With 1001 removed from the seed, the second favourite click fails with "Unknown game
        // 1001", and the flag set by the first click stays true.
        seed.games.remove(seed.game(1001))
        click("Favourite game")
        waitFor { menu.errorHandler.lastError.value == "Unknown game 1001" }
        assertTrue(menu.stateFlow.value.gameFavorite)
    }

    @Test
    fun reconnectRelaunchesTheStoredSubGameAndDisconnectCancelsJobs() = openAdvanced(1001) { screen ->
        click("1st half")
        waitFor { module.repository.game.value?.id == 2001L }
        assertEquals(2001L, screen.state.subGameId)
        setConnected(false)
        // Going offline cancels the screen's observe job.
        waitFor { screen.viewModel.observeJob?.isCancelled == true }
        // The score is changed in place while offline, keeping the game's position in the list.
        // The reconnect then relaunches sub-game 2001, which shows as details with 2:0 and a
        // Success(2001) result.
        seed.games[seed.games.indexOf(seed.game(2001))] = seed.game(2001)!!.copy(score = "2:0")
        setConnected(true)
        waitFor { screen.state.details?.score == "2:0" }
        assertEquals(LaunchSubGameScenarioResult.Success(2001), module.subGameScenarioHandler.lastResults.value[1001])
    }

    @Test
    fun filterChangeRelaunchesWithCategoryAndSubGameChangesFollowTheFilter() = openAdvanced(1001) { screen ->
        click("Totals")
        waitFor { module.repository.markets.value == MarketsLoaded(listOf("Total over 2.5")) }
        assertEquals(2L, screen.state.categoryId)
        assertEquals(2L, screen.viewModel.savedStateHandle["KEY_CATEGORY_ID"])
        // While the filter is set, choosing Corners only changes state.subGameId to 3001; the
        // repository keeps game 1001.
        click("Corners")
        waitFor { screen.state.subGameId == 3001L }
        assertEquals(1001L, module.repository.game.value?.id)
        click("All")
        // "All" clears the category and restores all four markets of 1001.
        waitFor { screen.state.categoryId == null && module.repository.markets.value == MarketsLoaded(listOf("W1 Northern FC", "X", "W2 Southern United", "Total over 2.5")) }
        click("Special bets")
        waitFor { screen.state.subGameId == -746L }
        // With no category, Corners loads 3001 into the repository and saves it under
        // KEY_SUB_GAME_ID.
        click("Corners")
        waitFor { module.repository.game.value?.id == 3001L }
        assertEquals(3001L, screen.viewModel.savedStateHandle["KEY_SUB_GAME_ID"])
    }

    @Test
    fun launchResultsShowSubGamesMessagesAndRedirect() {
        openAdvanced(1001) { screen ->
            // Each result is handled in its own coroutine, so they are awaited, not their order.
            waitFor { screen.state.showSubGames && screen.state.infoGameType == InfoGameType.COMMON }
            // The sub-games flag is also kept in the saved state.
            assertEquals(true, screen.viewModel.savedStateHandle["KEY_SHOW_SUB_GAMES"])
            waitFor { module.repository.stadium.value == listOf("stadium_north.png", "stadium_south.png") }
        }
        openAdvanced(1006) { screen ->
            waitFor { screen.viewModel.messageFlow.replayCache.lastOrNull()?.text == "Penalty shoot-out" }
            compose.onNodeWithText("Penalty shoot-out").assertExists()
            assertFalse(screen.state.showSubGames)
        }
        // Game 1005 redirects, so the screen ends up on game 1001 with its details.
        openAdvanced(1005) { screen -> waitFor { screen.state.gameId == 1001L && screen.state.details != null } }
    }

    @Test
    fun goneGameLeavesTheScreen() = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        scenario.onActivity { activity = it }
        waitFor { activity.shown() is MainFragment }
        // Records the back-stack count at each change. Unknown game 9999 is pushed (1) and popped
        // again (0), leaving the main screen.
        val backStack = mutableListOf<Int>()
        activity.supportFragmentManager.addOnBackStackChangedListener { backStack += activity.supportFragmentManager.backStackEntryCount }
        app.component.router.navigateTo(SportGameScreen(9999, 1))
        waitFor { backStack == listOf(1, 0) }
        assertTrue(activity.shown() is MainFragment)
    }

    @Test
    fun endedGameOpensStatisticOrRelatedGames() {
        // Game 1008 copies 1003 and has no detail override, and its screen moves on to the
        // statistic screen. Game 1004, REMOVED and without statistic, moves on to a placeholder
        // titled "Related games".
        seed.games += seed.game(1003)!!.copy(id = 1008)
        openGame<Fragment>(1008) { waitFor { activity.shown() is StatisticMainFragment } }
        openGame<Fragment>(1004) {
            waitFor { activity.shown() is TabPlaceholderFragment }
            assertEquals("Related games", shownTitle())
        }
    }

    @Test
    fun unknownSubGameDoesNotRelaunch() = openAdvanced(1001) { screen ->
        screen.viewModel.openGameByCategory(77, 1001, 1, isLive = true, isDemoMode = false)
        waitFor { module.subGameScenarioHandler.lastResults.value[1001] == LaunchSubGameScenarioResult.NotFound(77) }
        assertEquals(1001L, module.repository.game.value?.id)
    }

    @Test
    fun insightsLoadForSportsThatHaveThem() {
        openAdvanced(1001) { waitFor { module.repository.insights.value.isNotEmpty() } }
        // Opening 1001 sends exactly one insight request, recorded as (1, 1001). Opening 1002 with
        // sport 3 adds none, so the count stays at 1.
        assertEquals(listOf(1L to 1001L), module.backend.insightRequests)
        openAdvanced(1002, sportId = 3) { assertEquals(1, module.backend.insightRequests.size) }
    }

    @Test
    fun insightsAreSeededPerGame() = openAdvanced(101) {
        waitFor { module.repository.insights.value == listOf("Arsenal are unbeaten in 6 home games", "Chelsea conceded first in 3 of 5 away games") }
    }

    @Test
    fun initialSportNameComesFromTheSportDictionary() = openAdvanced(1002, sportId = 3) { screen ->
        waitFor { screen.state.sportName == "Basketball" }
    }

    @Test
    fun stateObserversFollowTheGameAndTheApp() = openAdvanced(1001) { screen ->
        with(screen.state) {
            assertEquals("Premier League", champName)
            assertTrue(betOnPlayersAvailable && isBetMapEnabled && marketsContainerVisible.not() && !marketsLoading)
            assertEquals(listOf(InfoGameType.BROADCASTING, InfoGameType.ZONE, InfoGameType.COMMON), cardSectionModel?.cards)
            assertFalse(nightMode)
        }
        app.component.themeStorage.updateTheme(Theme.NIGHT)
        module.repository.scoreMode.value = ScoreMode.SHORT
        module.broadcastingService.running.value = true
        module.broadcastingService.runningOff.value = true
        waitFor { screen.state.run { nightMode && scoreMode == ScoreMode.SHORT && isServiceRunning && isServiceRunningOff } }
        // Game 1002 loses its markets before it is launched on the open screen, so the empty
        // container with "No markets" shows and the bet map turns off.
        seed.update(1002) { it.copy(markets = emptyList()) }
        screen.viewModel.launchGame(gamelaunch.GameLaunchParams(1002, screen.state.conditionType, 3), null)
        waitFor { screen.state.marketsContainerVisible && !screen.state.isBetMapEnabled }
        compose.onNodeWithText("No markets").assertExists()
    }

    @Test
    fun timerTicksFromTheGameClock() = openAdvanced(1001) { screen ->
        waitFor { screen.state.timerModel != null }
        val start = screen.state.timerModel!!.seconds
        assertTrue(start >= 1800)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(screen.state.timerModel!!.seconds >= start + 3)
        compose.onNodeWithTag("timer").assertExists()
    }

    @Test
    fun broadcastCardFollowsTheBroadcastOrTheChosenType() {
        openAdvanced(1001) { screen ->
            assertTrue(screen.state.isBroadcastActive)
            assertEquals(InfoGameType.BROADCASTING, screen.viewModel.savedStateHandle["KEY_CURRENT_CARD_TYPE"])
            compose.onNodeWithTag("watch").performScrollTo().performClick()
            // "watch" puts a GameVideoFragment into the fragment container.
            waitFor { screen.requireActivity().supportFragmentManager.findFragmentById(R.id.fragment_container) is GameVideoFragment }
        }
        // Game 101 also has an active broadcast, while 1002 has none and no card type.
        openAdvanced(101) { screen -> assertTrue(screen.state.isBroadcastActive) }
        openAdvanced(1002, sportId = 3) { screen ->
            assertFalse(screen.state.isBroadcastActive)
            assertNull(screen.state.currentCardType)
        }
    }

    @Test
    fun playerEventsChangeTheBroadcastState() = openAdvanced(1001) { screen ->
        val events = module.broadcastingService.events
        // Two events are emitted back to back and only their combined effect is awaited, not each
        // step in turn.
        events.tryEmit(BroadcastingStateEvent(isPlaying = true))
        events.tryEmit(FullScreenBroadcastingEvent)
        waitFor { screen.state.isBroadcastPlaying && screen.state.isBroadcastFullScreen }
        events.tryEmit(PauseBroadcastingEvent)
        events.tryEmit(HideBroadcastingEvent)
        waitFor { !screen.state.isBroadcastPlaying && screen.state.broadcastInfo?.isVisible == false }
        // Stop ends the broadcast altogether, not only playback.
        events.tryEmit(StopBroadcastingEvent)
        waitFor { !screen.state.isBroadcastActive }
    }

    @Test
    fun broadcastingStartPulsesTheFlagAndServiceStopOnlyClearsIt() = openAdvanced(1001) { screen ->
        module.broadcastingService.streamEvents.tryEmit(BroadcastingStartedEvent)
        // The started flag is awaited, then the service stops. Even one second later the stopped
        // flag is still false.
        waitFor { screen.state.isBroadcastingStarted }
        module.broadcastingService.streamEvents.tryEmit(ServiceStoppedEvent)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(screen.state.isBroadcastingStopped)
    }

    @Test
    fun favouriteStarAddsTheTeamAndErrorsShowAsMessage() = openAdvanced(1001) { screen ->
        click("☆ Northern FC")
        waitFor { screen.state.favoriteTeams.map { it.id } == listOf(11L) }
        compose.onNodeWithText("★ Northern FC").assertExists()
        // An unknown team id is reported both as a screen message and as the handler's last error.
        screen.viewModel.onFavoriteTeamClick(999)
        waitFor { screen.viewModel.messageFlow.replayCache.lastOrNull()?.text == "Unknown team 999" }
        assertEquals("Unknown team 999", screen.viewModel.errorHandlerProvider.lastError.value)
    }

    @Test
    fun quickBetClickHidesTheHintAndTogglesQuickBet() = openAdvanced(1001) { screen ->
        compose.onNodeWithTag("quick_bet").performClick()
        // A single tap both enables quick bet and hides its hint.
        waitFor { screen.state.quickBetEnabled && !screen.state.quickBetHintVisible }
    }

    @Test
    fun simulationOpensTheSimulationScreen() = openAdvanced(1001) {
        // The Simulation action replaces the game screen with a placeholder titled "Simulation".
        click("Simulation")
        waitFor { activity.shown() is TabPlaceholderFragment }
        assertEquals("Simulation", shownTitle())
    }

    @Test
    fun cardsSectionScrollsToPenaltyAndIndicatorFollows() = openAdvanced(1006) { screen ->
        waitFor { runCatching { compose.onNodeWithText("○ ●").assertExists() }.isSuccess }
        // Frame by frame, so that the list reports the scroll start and its end as two changes.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithTag("cards").performTouchInput { swipeRight() }
        // 40 frames, each followed by 20 ms of looper time, let the swipe animation finish.
        repeat(40) {
            compose.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // Turned back on so that the later waits run frames again.
        compose.mainClock.autoAdvance = true
        // Swiping right reaches the COMMON card, and the indicator fills the first dot. Selecting
        // PENALTY from the view model then moves it back.
        waitFor { screen.state.currentCardType == InfoGameType.COMMON }
        waitFor { runCatching { compose.onNodeWithText("● ○").assertExists() }.isSuccess }
        screen.viewModel.onCardSelect(InfoGameType.PENALTY)
        waitFor { runCatching { compose.onNodeWithText("○ ●").assertExists() }.isSuccess }
    }

    @Test
    fun penaltyGridsScrollTogether() = openAdvanced(1006) {
        waitFor { runCatching { compose.onNodeWithTag("kicks_one").assertExists() }.isSuccess }
        // Only kicks_one is swiped. A positive scroll position on kicks_two shows that the grids
        // move together.
        compose.onNodeWithTag("kicks_one").performTouchInput { swipeLeft() }
        waitFor {
            compose.onNodeWithTag("kicks_two").fetchSemanticsNode().config[SemanticsProperties.HorizontalScrollAxisRange].value() > 0f
        }
    }

    @Test
    fun scoreCellsAndTeamNamesCompose() = openAdvanced(3001) {
        compose.onNodeWithText("☆ Southern United").assertExists()
        compose.onNodeWithText("4").assertExists()
    }

    @Test
    fun classicScreenShowsTimerStadiumImagesAndOpensSimulation() = openGame<SportGameClassicFragment>(1001, classic = true) { screen ->
        waitFor { screen.viewModel.progressState.replayCache.lastOrNull() == false }
        // Unlike the advanced screen, the classic timer still reads exactly 1800 seconds here.
        assertEquals(1800L, screen.viewModel.timerState.value.timer?.seconds)
        // Tapping "Stadium 2" selects index 1 of the two images.
        screen.requireView().texts().first { it.text == "Stadium 2" }.performClick()
        waitFor { screen.viewModel.stadiumImages.value == StadiumImages(1, listOf("stadium_north.png", "stadium_south.png")) }
        screen.requireView().texts().first { it.text == "Simulation" }.performClick()
        waitFor { activity.shown() is TabPlaceholderFragment }
    }

    @Test
    fun classicGameInfoShowsTheCardWithTimer() = openGame<SportGameClassicFragment>(1001, classic = true) { screen ->
        waitFor { screen.view?.findViewById<TextView>(R.id.card_title) != null }
        assertEquals("Northern FC - Southern United", screen.requireView().findViewById<TextView>(R.id.card_title).text)
        assertEquals("30:00", screen.requireView().findViewById<TextView>(R.id.card_timer).text)
    }

    @Test
    fun liteScreenLaunchesTheGameAndObservesItsState() = openLite(1001) { screen ->
        waitFor { screen.lite.timerSeconds != null && screen.lite.cardSection != null }
        module.repository.quickBetEnabled.value = true
        module.repository.scoreMode.value = ScoreMode.SHORT
        waitFor { screen.lite.isBetCoeffShown && screen.lite.scoreMode == ScoreMode.SHORT }
        with(screen.lite) {
            assertEquals("Football" to "1:0", sportName to score)
            assertTrue(showSubGames && isOTBsAvailable && !isMarketsHidden)
            // The lite state holds the card types as strings.
            assertEquals(listOf("BROADCASTING", "ZONE", "COMMON"), cardSection?.cards)
        }
        waitFor { module.repository.stadium.value == listOf("stadium_north.png", "stadium_south.png") }
        assertEquals(listOf("Northern FC won 3 of the last 5 meetings"), module.repository.lineStatistic.value)
        // Match review stays empty here; another test fills it only after signIn.
        assertEquals(emptyList<String>(), module.repository.matchReview.value)
    }

    @Test
    fun liteSubGameChipLoadsTheSubGameAndReconnectRelaunchesIt() = openLite(1001) { screen ->
        waitFor { screen.lite.subGames.isNotEmpty() && screen.lite.selectedFilter != null }
        // A chip tap launches sub-game 2001, which becomes the last sub-sport id.
        click("1st half")
        waitFor { module.subGameScenarioHandler.lastResults.value[1001] == LaunchSubGameScenarioResult.Success(2001) }
        assertEquals(2001L, screen.lite.lastSubSportId)
        setConnected(false)
        // Going offline cancels the filter observer.
        waitFor { screen.viewModel.observeFiltersJob?.isCancelled == true }
        // Clearing the results means the Success after reconnect can only come from the relaunch.
        module.subGameScenarioHandler.lastResults.value = emptyMap()
        setConnected(true)
        waitFor { module.subGameScenarioHandler.lastResults.value[1001] == LaunchSubGameScenarioResult.Success(2001) }
    }

    @Test
    fun subGameSideDataStopsAtAnErrorWhileTheGameSideDataSkipsIt() = openLite(1001) { screen ->
        waitFor { module.repository.stadium.value.isNotEmpty() && screen.lite.selectedFilter != null }
        // Sub-game 2001 gets its own stadium image.
        module.backend.details[2001] = { copy(stadiumImages = listOf("half.png")) }
        click("1st half")
        waitFor { module.repository.lineStatistic.value == listOf("Southern United scored first in 4 of 5 first halves") }
        // After the sub-game's line statistic arrives and one more second passes, the stadium
        // still shows the game's images, because the sub-game's data stops before reaching them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("stadium_north.png", "stadium_south.png"), module.repository.stadium.value)
        // After signIn, Match loads the review, and choosing the sub-game again brings its stadium
        // image through.
        signIn()
        click("Match")
        waitFor { module.repository.matchReview.value == listOf("30' Yellow card, Southern United", "12' Goal, Northern FC") }
        click("1st half")
        waitFor { module.repository.stadium.value == listOf("half.png") }
    }

    @Test
    fun liteFinishedGameOpensStatisticAndRemovedGameRelatedGames() {
        // A lite screen for finished game 1003 moves on to statistics. Removed game 1004 moves on
        // to "Related games".
        openGame<Fragment>(1003, lite = true) {
            waitFor { activity.shown() is StatisticMainFragment }
        }
        openGame<Fragment>(1004, lite = true) {
            waitFor { activity.shown() is TabPlaceholderFragment }
            assertEquals("Related games", shownTitle())
        }
    }

    @Test
    fun liteShowsMessagesHidesSubGamesAndOpensLinks() {
        openLite(1006) { screen ->
            waitFor { runCatching { compose.onNodeWithText("Penalty shoot-out").assertExists() }.isSuccess }
            assertFalse(screen.lite.showSubGames)
            waitFor { screen.lite.penaltyModel != null }
        }
        openGame<Fragment>(1007, lite = true) {
            // Game 1007 has a link, so the app starts an activity whose data is that URL.
            waitFor { shadowOf(app).nextStartedActivity?.dataString == "https://results.example/game/1007" }
        }
    }

    @Test
    fun liteBroadcastTabsFollowTheBroadcastAndTheService() {
        // A blank name for the sport at index 2 leaves the lite state's sportName null.
        seed.sports[2] = seed.sports[2].copy(name = "")
        openGame<GameLiteFragment>(1002, sportId = 3, lite = true, broadcast = GameBroadcastType.ZONE) { screen ->
            waitFor { screen.lite.gameBroadcast != null }
            assertEquals(Triple(NavigationTabType.BROADCAST, BroadcastingTabType.ZONE, null), Triple(screen.lite.navigationTab, screen.lite.broadcastingTab, screen.lite.sportName))
            // Once the service runs, the tab switches from the zone broadcast to the game board.
            module.broadcastingService.running.value = true
            waitFor { screen.lite.navigationTab == NavigationTabType.GAME_BOARD }
            // Reset so that the next open does not start with the service already running.
            module.broadcastingService.running.value = false
        }
        openLite(1001) { screen ->
            waitFor { screen.lite.isBroadcastLaunched }
            // Game 1001 launches its video broadcast on the broadcast tab.
            assertEquals(NavigationTabType.BROADCAST to BroadcastingTabType.VIDEO, screen.lite.navigationTab to screen.lite.broadcastingTab)
            // A service state change to false clears the launch flag, and a service start then
            // moves the screen to the game board.
            module.broadcastingService.serviceEvents.tryEmit(StateChangedEvent(false))
            waitFor { !screen.lite.isBroadcastLaunched }
            module.broadcastingService.streamEvents.tryEmit(ServiceStartedEvent)
            waitFor { screen.lite.navigationTab == NavigationTabType.GAME_BOARD }
        }
    }

    @Test
    fun liteSimulationClickReplacesTheScreenWithTheSimulation() = openLite(1001) {
        click("Simulation")
        waitFor { activity.shown() is TabPlaceholderFragment }
        assertEquals("Simulation", shownTitle())
    }

    @Test
    fun betsOnPlayersPagerSelectsOnSettleScrollsToAnExternalPickAndShowsTheDrag() = openLite(1001) { screen ->
        waitFor { runCatching { compose.onNodeWithTag("players_pager").assertExists() }.isSuccess }
        // A left swipe settles on the next page, which selects "N. Winger".
        compose.onNodeWithTag("players_pager").performTouchInput { swipeLeft() }
        // waitForIdle lets the pager finish settling before the selection is read.
        waitFor { compose.waitForIdle().let { screen.lite.selectedPlayer == "N. Winger" } }
        click("N. Forward")
        // Picking "N. Forward" from outside the pager scrolls back to it; the test waits until
        // three nodes carry that name.
        waitFor { compose.onAllNodesWithText("N. Forward").fetchSemanticsNodes().size == 3 }
        // The drag moves a third of the width with no release, so the gesture stays in progress
        // and shows the transition text.
        compose.onNodeWithTag("players_pager").performTouchInput { down(center); moveBy(Offset(-width / 3f, 0f)) }
        waitFor { runCatching { compose.onNodeWithText("N. Forward → N. Winger", substring = true).assertExists() }.isSuccess }
    }
}
