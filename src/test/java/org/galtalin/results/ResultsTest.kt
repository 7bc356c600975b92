/*
 * Robolectric tests of the Results screen opened from the menu. The Compose rule finds result
 * cards, history items and favourite stars by text or tag, and scrolls each one into view before
 * clicking. Navigation is checked through the type of the shown fragment and its view model
 * parameters or arguments, with system back returning to ResultsFragment. Favourites are checked
 * in both the screen's view model and the results backend stub, while the token, connection state
 * and favourites limit are changed between clicks.
 */
package org.galtalin.results

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.cyber.game.core.presentation.CyberGameFragment
import org.galtalin.cyber.game.core.presentation.CyberGameScreen
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.results.impl.presentation.ResultsFragment
import org.galtalin.sportgame.lite.impl.presentation.GameLiteFragment
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.tabs_widgets.presentation.StatisticMainFragment
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ResultsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so the backend is read from the component created by init.
     */
    private val backend get() = app.component.resultsBackend

    @Before
    fun setUp() = init()

    /**
     * The fragment type for openFromMenu is inferred from the block's ResultsFragment parameter.
     */
    private fun openResults(block: (MainActivity, ResultsFragment) -> Unit) = openFromMenu("Results", block)

    @Test
    fun resultCardOpensTheLiteGameScreenWithTheSportsBroadcast() = openResults { activity, _ ->
        compose.onNodeWithText("Hawks - Bulls", substring = true).performScrollTo().performClick()
        waitFor { activity.shown() is GameLiteFragment }
        val params = (activity.shown() as GameLiteFragment).viewModel.screenParams
        // This card opens game 1002 of sport 3 with no broadcast. The Arsenal card below opens
        // with a VIDEO broadcast.
        assertEquals(Triple(1002L, 3L, GameBroadcastType.NONE), Triple(params.gameId, params.sportId, params.gameBroadcastType))
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.shown() is ResultsFragment }
        compose.onNodeWithText("Arsenal - Chelsea 1:0").performScrollTo().performClick()
        waitFor { activity.shown() is GameLiteFragment }
        assertEquals(GameBroadcastType.VIDEO, (activity.shown() as GameLiteFragment).viewModel.screenParams.gameBroadcastType)
    }

    @Test
    fun historyGameOpensItsStatisticTheCyberStatisticOrTellsItHasNone() {
        // A copy of game 1003 with id 1008 and statistic set to false is seeded before the screen
        // opens. It provides the game that has no statistics.
        app.component.seed.games += app.component.seed.game(1003)!!.copy(id = 1008, statistic = false)
        openResults { activity, _ ->
            compose.onNodeWithTag("history_1003").performScrollTo().performClick()
            waitFor { activity.shown() is StatisticMainFragment }
            val args = activity.shown().requireArguments()
            // The statistic screen receives the game id as the string "1003" and the sport id 1.
            assertEquals("1003" to 1L, args.getString(StatisticFragment.GAME_ID) to args.getLong(StatisticFragment.SPORT_ID))
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor { activity.shown() is ResultsFragment }
            compose.onNodeWithTag("history_7001").performScrollTo().performClick()
            waitFor { activity.shown() is CyberGameFragment }
            val cyber = (activity.shown() as CyberGameFragment).viewModel
            assertEquals(CyberGameScreen(7001, 40, 3, 93, live = false), cyber.screen)
            // The test waits for the cyber game details to load before going back.
            waitFor { cyber.state.value.details != null }
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor { activity.shown() is ResultsFragment }
            compose.onNodeWithTag("history_1008").performScrollTo().performClick()
            compose.onNodeWithText("No statistics found for this event").assertExists()
        }
    }

    @Test
    fun finishedGameLeavesItsStatisticInItsPlaceAndAReconnectStacksNoOther() = openResults { activity, _ ->
        compose.onAllNodesWithText("Northern FC - Southern United 2:1")[0].performScrollTo().performClick()
        waitFor { activity.shown() is StatisticMainFragment }
        setConnected(false)
        setConnected(true)
        // Going offline and back online leaves the back stack at two entries, so the reconnect
        // pushes no second statistic screen.
        assertEquals(2, activity.supportFragmentManager.backStackEntryCount)
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.shown() is ResultsFragment }
    }

    @Test
    fun favouriteStarAddsAndRemovesTheGame() = openResults { _, screen ->
        signIn()
        compose.onNodeWithTag("star_1001").performScrollTo().performClick()
        waitFor { screen.viewModel.favorites.value == setOf(1001L) }
        assertEquals(setOf(1001L), backend.favoriteGames)
        // With an empty token the click must not change favourites. Since there is no state change
        // to wait for, the looper is idled for one second instead.
        app.component.tokenDataSource.saveToken("")
        compose.onNodeWithTag("star_1001").performScrollTo().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(setOf(1001L), screen.viewModel.favorites.value)
        signIn()
        compose.onNodeWithTag("star_1001").performScrollTo().performClick()
        waitFor { screen.viewModel.favorites.value.isEmpty() && backend.favoriteGames.isEmpty() }
    }

    @Test
    fun unauthorizedOrRefusedFavouriteLeavesTheStarOff() = openResults { _, screen ->
        compose.onNodeWithTag("star_1002").performScrollTo().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        signIn()
        // With the favourites limit at 0 the backend refuses the addition, so both the view model
        // and the backend stay empty.
        backend.favoritesLimit = 0
        compose.onNodeWithTag("star_1002").performScrollTo().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(emptySet<Long>(), screen.viewModel.favorites.value)
        assertTrue(backend.favoriteGames.isEmpty())
    }
}
