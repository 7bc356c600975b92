/*
 * Base class for game tests. It runs under Robolectric and calls SectionTestKit.init before each
 * test. It exposes the shared game backend and user 1001's balance. Subclasses call openGame with
 * the expected fragment type and the game id, then check the screen with waitForText.
 */
package org.galtalin.crystal

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.fragment.app.Fragment
import org.galtalin.games_list.features.games.list.screen.OneXGamesListFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The games' tests open a game as a user does: the menu's 1xGames list, then the game's card. */
@RunWith(RobolectricTestRunner::class)
abstract class WheelCrystalRouletteKit {
    @get:Rule
    val compose = createEmptyComposeRule()
    val backend get() = app.component.wheelCrystalRouletteBackend
    /**
     * Money in the first account of user 1001; getValue throws if that user has no entry.
     */
    val money get() = app.component.balanceBackend.accounts.getValue(1001L).first().money

    @Before
    fun setUp() = init()

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> openGame(gameId: Long, signedIn: Boolean, block: (F) -> Unit) {
        if (signedIn) signIn()
        openFromMenu<OneXGamesListFragment>("1xGames") { activity, _ ->
            compose.waitForIdle()
            // The grid may not have composed distant items yet, so it is scrolled to the tile
            // before the tile is clicked.
            compose.onNodeWithTag("games_grid").performScrollToNode(hasTestTag("games_item_$gameId"))
            compose.onNodeWithTag("games_item_$gameId").performClick()
            idle()
            // The unchecked cast means a wrong F shows up as a ClassCastException when block
            // receives the fragment, not at this line.
            block(activity.shown() as F)
        }
    }

    /** Rounds run on background dispatchers: each check also gives them a little real time. */
    fun Fragment.waitForText(vararg texts: String) = texts.forEach { text -> waitFor { Thread.sleep(10); requireView().texts().any { it.text.toString() == text } } }
}
