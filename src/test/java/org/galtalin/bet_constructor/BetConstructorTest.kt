/*
 * Opens the bet constructor from the menu and reads its games text. Line-restricted users see an
 * extra game, while guests and unflagged users see only the open line. games returns the text
 * captured inside the openFromMenu callback.
 */
package org.galtalin.bet_constructor

import android.widget.TextView
import org.galtalin.bet_constructor.impl.presentation.BetConstructorFragment
import org.galtalin.main_menu.SectionTestKit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class BetConstructorTest {
    @Before
    fun init() = SectionTestKit.init()

    private fun games(): String {
        var text = ""
        SectionTestKit.openFromMenu<BetConstructorFragment>("Bet constructor") { _, screen ->
            SectionTestKit.idle()
            // Games are joined with newlines in this view.
            text = screen.requireView().findViewById<TextView>(R.id.bet_constructor_games).text.toString()
        }
        return text
    }

    @Test
    fun aLineRestrictedUserSeesTheirGames() {
        SectionTestKit.signIn()
        assertEquals("Leeds - Burnley\nArgentina - France", games())
    }

    @Test
    fun guestsAndUnflaggedUsersGetTheOpenLine() {
        assertEquals("Argentina - France", games())
        // Clearing every flag before sign-in makes the same user unflagged.
        SectionTestKit.app.component.bettingModule.betBackend.lineRestrictedUsers.clear()
        SectionTestKit.signIn()
        assertEquals("Argentina - France", games())
    }
}
