/*
 * Tests the bonus games list in Compose under Robolectric, opening it from the main menu and
 * polling the semantics tree with waitFor until text appears. Each test changes the fake
 * gamesBackend or startBackend (offered games, work status, maintenance) either before the screen
 * opens or while it is shown, and then checks the text or the open game fragment.
 */
package org.galtalin.bonus_games

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import gameactions.GameClickAction
import org.galtalin.bonus_games.impl.core.presentation.games_list.BonusGamesFragment
import org.galtalin.bonus_games.impl.core.presentation.games_list.BonusGamesScreen
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BonusGamesTest {
    /**
     * An empty compose rule is used because openFromMenu launches the activity, and the rule only
     * inspects the Compose content that is already on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val games get() = app.component.gamesBackend

    @Before
    fun setUp() = init()

    /**
     * A substring match, so "Lucky Wheel" also matches "Lucky Wheel · NEW". It fetches nodes
     * instead of asserting, so it returns a Boolean that waitFor can poll.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * The game screen for game id 1 is detected by its fragment tag in the activity's fragment
     * manager.
     */
    private fun MainActivity.gameShown() = supportFragmentManager.findFragmentByTag("one_x_game_1") != null

    /**
     * Opens the "Bonus games" menu entry and hands the activity and the list fragment to the
     * block.
     */
    private fun openBonusGames(block: (MainActivity, BonusGamesFragment) -> Unit) = openFromMenu("Bonus games", block)

    @Test
    fun loadShowsThePromotedGamesWithTheirTag() = openBonusGames { _, _ ->
        waitFor { shows("Lucky Wheel · NEW") }
    }

    @Test
    fun goingOfflineShowsTheErrorAndReconnectingReloads() {
        // The null key holds the games offered; an empty list makes the first load show the
        // empty-state message.
        games.actions[null] = emptyList()
        openBonusGames { _, _ ->
            waitFor { shows("No games are on offer now") }
            // Game 1 is offered only after the screen is up, so it appears only after the reload
            // that reconnecting triggers.
            games.actions[null] = listOf(1L)
            setConnected(false)
            waitFor { shows("The games could not be loaded") }
            setConnected(true)
            waitFor { shows("Lucky Wheel") }
        }
    }

    @Test
    fun gameClickActionShowsTechWorksOrOpensTheGame() = openBonusGames { activity, _ ->
        app.component.startBackend.gamesUnderMaintenance = true
        // Navigating with a GameClickAction for game 1 while maintenance is on shows the
        // technical-works message instead of the game.
        app.component.router.navigateTo(BonusGamesScreen(GameClickAction(1L, "", "", "")))
        waitFor { shows("Technical works") }
        app.component.startBackend.gamesUnderMaintenance = false
        app.component.router.navigateTo(BonusGamesScreen(GameClickAction(1L, "", "", "")))
        // With maintenance off, the same action opens game 1.
        waitFor { activity.gameShown() }
    }

    @Test
    fun gameCardOpensTheGameAndKeepsItAmongTheRecentGames() = openBonusGames { activity, _ ->
        waitFor { shows("Lucky Wheel") }
        compose.onNodeWithText("Lucky Wheel", substring = true).performClick()
        waitFor { activity.gameShown() }
        // Going back closes the game and returns to the list.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { !activity.gameShown() && shows("Lucky Wheel") }
        compose.onNodeWithText("Lucky Wheel", substring = true).performClick()
        waitFor { activity.gameShown() }
        // Game 1 was opened twice but appears in the recent ids only once.
        assertEquals(listOf(1L), app.component.recentGamesRepository.recentGameIds.toList())
    }

    @Test
    fun gameUnderMaintenanceShowsItsTechWorks() {
        // A per-game UNDER_MAINTENANCE status adds "(technical works)" to that game's card text.
        games.workStatus[1L] = WorkStatusEnum.UNDER_MAINTENANCE
        openBonusGames { _, _ -> waitFor { shows("Lucky Wheel · NEW (technical works)") } }
    }
}
