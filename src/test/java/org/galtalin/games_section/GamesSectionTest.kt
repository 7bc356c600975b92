/*
 * Robolectric and Compose tests for the x-games tab of the Popular screen and the 1xGames list.
 * xGames launches MainActivity and switches Popular to its ONE_X_GAMES tab. list opens the list
 * from the menu. Both then run the test body. Interaction goes through Compose test tags; click
 * scrolls a card into view first, then calls sync to settle both the main looper and Compose.
 * Tests set up the games backend, the recent game ids and analytics. Opened games are identified
 * by the shown fragment's tag, "one_x_game_<id>".
 */
package org.galtalin.games_section

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.games_list.features.games.list.screen.OneXGamesListFragment
import org.galtalin.games_mania.presentation.game.GamesManiaFragment
import org.galtalin.games_section.feature.popular.presentation.PopularOneXGamesFragment
import org.galtalin.games_section.impl.ErrorMessageEvent
import org.galtalin.games_section.impl.RequestStateEvent
import org.galtalin.games_section.impl.awaitForOngoingResult
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.galtalin.popular.impl.presentation.popular_screen.PopularFragment
import org.galtalin.popular.impl.presentation.popular_screen.PopularViewModel
import org.galtalin.remoteconfig.domain.models.PopularTabType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R
import stubs.analytics.AnalyticsStub.Event

@RunWith(RobolectricTestRunner::class)
class GamesSectionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend get() = app.component.gamesBackend
    private val recent get() = app.component.recentGamesRepository.recentGameIds

    @Before
    fun setUp() = init()

    @After
    fun tearDown() {
        // lastTabIndex is kept on the view model's companion and outlives a test. Resetting it to
        // 0 makes the next test start on the first tab.
        PopularViewModel.lastTabIndex = 0
    }

    private fun sync() {
        // Idling on both sides of waitForIdle lets main-looper work started by Compose, and
        // Compose work started by the looper, finish.
        idle()
        compose.waitForIdle()
        idle()
    }

    /** A list card scrolls into the grid's view; the list's controls above it need no scroll. */
    private fun click(tag: String) {
        // Other tags are clicked without scrolling.
        when {
            tag.startsWith("games_item") -> compose.onNodeWithTag("games_grid").performScrollToNode(hasTestTag(tag))
            tag.startsWith("xgames") -> compose.onNodeWithTag(tag).performScrollTo()
        }
        compose.onNodeWithTag(tag).performClick()
        sync()
    }

    /**
     * Counting nodes, rather than asserting one, returns false when nothing has the tag instead of
     * failing.
     */
    private fun shows(tag: String) = compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty()

    /** A web game (not one the app runs natively) in the catalogue's Popular category. */
    private fun addWebGame() {
        // Id 12 is appended to Popular's list, so it appears among both the category cards and the
        // list's Popular chip.
        backend.catalogue[12L] = "Keno" to false
        backend.categories["Popular"] = listOf(1L, 2L, 3L, 12L)
    }

    /** Launches the app, opens the Popular screen's x-games tab and hands on the activity and the tab's screen. */
    private fun xGames(block: (MainActivity, PopularOneXGamesFragment) -> Unit): Unit = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        scenario.onActivity { activity ->
            repeat(200) { if (activity.shown() !is MainFragment) { Thread.sleep(50); idle() } }
            sync()
            // The Popular screen sits in MainFragment's main_content. Its tab buttons are found by
            // PopularTabType tags.
            val popular = (activity.shown() as MainFragment).childFragmentManager.findFragmentById(R.id.main_content) as PopularFragment
            popular.requireView().findViewWithTag<android.view.View>(PopularTabType.ONE_X_GAMES).performClick()
            sync()
            block(activity, popular.childFragmentManager.findFragmentById(R.id.popular_content) as PopularOneXGamesFragment)
        }
    }

    private fun list(block: (MainActivity, OneXGamesListFragment) -> Unit) = openFromMenu<OneXGamesListFragment>("1xGames") { activity, screen ->
        sync()
        block(activity, screen)
    }

    /**
     * Tests compare this tag with "one_x_game_<id>".
     */
    private fun MainActivity.game() = shown().tag

    @Test
    fun categoryCardOpensNativeGameAndRecordsIt() = xGames { activity, _ ->
        click("xgames_game_2")
        assertEquals("one_x_game_2", activity.game())
        // The opened id must be at the front of the recent ids.
        assertEquals(2L, recent.first())
    }

    @Test
    fun categoryCardOpensWebGameThroughRouterAction() {
        addWebGame()
        xGames { activity, _ ->
            click("xgames_game_12")
            assertEquals("one_x_game_12", activity.game())
        }
    }

    @Test
    fun sliderOpensNativeGameWithAnalytics() {
        // Put first before launch, so the slider shows game 3.
        recent.addFirst(3L)
        xGames { activity, _ ->
            click("xgames_slider_3")
            assertEquals("one_x_game_3", activity.game())
            // The slider click must log a "game_opened" event from "main_strip" carrying id "3".
            assertTrue(Event("game_opened", "main_strip", "3") in app.component.analytics.events)
        }
    }

    @Test
    fun sliderOpensEnabledWebGame() {
        addWebGame()
        recent.addFirst(12L)
        xGames { activity, _ ->
            click("xgames_slider_12")
            assertEquals("one_x_game_12", activity.game())
        }
    }

    @Test
    fun bannersFollowSignIn() = xGames { _, _ ->
        assertFalse(shows("xgames_banner_51") || shows("xgames_banners_empty"))
        signIn()
        sync()
        assertTrue(shows("xgames_banner_51"))
    }

    @Test
    fun gamesShowOpenCategoryGamesAndAskStatusOfClosedOnes() {
        // Game 3 is set under maintenance before launch. The test expects only game 2's card and
        // the view model's statuses to hold 3's status.
        backend.workStatus[3L] = WorkStatusEnum.UNDER_MAINTENANCE
        xGames { _, screen ->
            assertTrue(shows("xgames_game_2"))
            assertFalse(shows("xgames_game_1") || shows("xgames_game_3") || shows("xgames_game_11"))
            assertEquals(WorkStatusEnum.UNDER_MAINTENANCE, screen.viewModel.updateWorkStatus.statuses.value[3L])
        }
    }

    @Test
    fun jackpotShowsAndReloadsEvery180Seconds() = xGames { _, _ ->
        assertTrue(shows("xgames_jackpot"))
        backend.jackpot = 20000.0
        // The jackpot changes only after idle(180). A null jackpot then removes the node.
        idle(180)
        sync()
        compose.onNodeWithTag("xgames_jackpot").assertTextEquals("Jackpot: 20000.0")
        backend.jackpot = null
        idle(180)
        sync()
        assertFalse(shows("xgames_jackpot"))
    }

    @Test
    fun luckyWheelShowsAndOpensRecordingLastAction() {
        xGames { activity, _ ->
            click("xgames_wheel")
            assertEquals("one_x_game_1", activity.game())
            assertEquals(1L, recent.first())
        }
        // The second launch, with the backend unavailable, must hide the wheel.
        backend.available = false
        xGames { _, _ -> assertFalse(shows("xgames_wheel")) }
    }

    @Test
    fun ongoingResultIsErrorOrRequestState() {
        // Both event kinds must count as an ongoing result.
        assertTrue(object : ErrorMessageEvent {}.awaitForOngoingResult())
        assertTrue(object : RequestStateEvent {}.awaitForOngoingResult())
    }

    @Test
    fun listGameClickOpensNativeGame() = list { activity, screen ->
        click("games_item_2")
        // The delegate's gameClicked flag must be set by the click.
        assertTrue(screen.viewModel.delegate.gameClicked)
        assertEquals("one_x_game_2", activity.game())
    }

    @Test
    fun listGamesManiaOpensItsScreen() {
        // Id 6 named "Games Mania" opens GamesManiaFragment rather than a tagged game screen.
        backend.catalogue[6L] = "Games Mania" to false
        list { activity, _ ->
            click("games_item_6")
            assertTrue(activity.shown() is GamesManiaFragment)
        }
    }

    @Test
    fun listWebGameOpensThroughCategoriesDelegate() {
        addWebGame()
        list { activity, _ ->
            click("games_item_12")
            assertEquals("one_x_game_12", activity.game())
        }
    }

    @Test
    fun oldFilterCountsPlayableGamesOnOpenAndChipChange() = list { _, _ ->
        compose.onNodeWithTag("games_playable").assertTextEquals("9 games to play")
        addWebGame()
        click("games_chip_3")
        compose.onNodeWithTag("games_playable").assertTextEquals("10 games to play")
    }

    @Test
    fun filterChipsStartWithAllAndPickCategory() = list { _, _ ->
        compose.onNodeWithTag("games_chip_0").assertTextEquals("All ✓")
        // Chip 3 is "Popular". It keeps game 2 and drops game 11.
        click("games_chip_3")
        compose.onNodeWithTag("games_chip_3").assertTextEquals("Popular ✓")
        assertTrue(shows("games_item_2"))
        assertFalse(shows("games_item_11"))
    }

    @Test
    fun listRestoresScrollAfterGameAndReportsBalance() = list { activity, _ ->
        compose.onNodeWithTag("games_grid").performScrollToIndex(3)
        click("games_item_4")
        activity.onBackPressedDispatcher.onBackPressed()
        sync()
        compose.onNodeWithTag("games_item_4").assertIsDisplayed()
        assertFalse(shows("games_item_1"))
        // The balance node appears only after the toggle is clicked.
        click("games_balance_toggle")
        assertTrue(shows("games_balance"))
    }

    @Test
    fun scrollingListClearsSearchFocus() = list { _, _ ->
        click("games_search")
        compose.onNodeWithTag("games_search").assertIsFocused()
        // Swiping the grid up must take focus away from the focused search field.
        compose.onNodeWithTag("games_grid").performTouchInput { swipeUp() }
        sync()
        compose.onNodeWithTag("games_search").assertIsNotFocused()
    }
}
