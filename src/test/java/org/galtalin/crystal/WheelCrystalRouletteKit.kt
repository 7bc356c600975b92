package org.galtalin.crystal

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.fragment.app.Fragment
import org.galtalin.games_list.features.games.list.screen.OneXGamesListFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor

/** Opens a game as a user does: the menu's 1xGames list, then the game's card. */
object WheelCrystalRouletteKit {
    val money get() = app.component.balanceBackend.accounts.getValue(1001L).first().money

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> ComposeTestRule.openGame(gameId: Long, signedIn: Boolean, block: (F) -> Unit) {
        if (signedIn) signIn()
        openFromMenu<OneXGamesListFragment>("1xGames") { activity, _ ->
            waitForIdle()
            onNodeWithTag("games_grid").performScrollToNode(hasTestTag("games_item_$gameId"))
            onNodeWithTag("games_item_$gameId").performClick()
            idle()
            block(activity.shown() as F)
        }
    }

    fun Fragment.waitForText(text: String) = waitFor { requireView().texts().any { it.text.toString() == text } }
}
