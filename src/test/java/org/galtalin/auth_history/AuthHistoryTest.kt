/*
 * Drives the sign-in history screen through the menu and checks ending sessions and the offline
 * notice. setUp creates a second session for the same user before the device signs in, so the list
 * starts with two entries. history waits for that count. confirm taps a button and accepts the
 * Robolectric alert dialog. It then waits until the backend no longer maps the extra session and
 * the list has shrunk to one.
 */
package org.galtalin.auth_history

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import org.galtalin.auth_history.impl.presentation.fragments.AuthHistoryFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AuthHistoryTest {
    /**
     * Session key of the extra session made in setUp; confirm checks that the backend no longer
     * resolves it to a user.
     */
    private lateinit var other: String

    @Before
    fun setUp() {
        init()
        // Created before signIn so that the opened screen lists this session beside the device's
        // own.
        other = app.component.sessionBackend.signIn(1001L)
        signIn()
    }

    private fun history(block: (AuthHistoryFragment) -> Unit) = openFromMenu<AuthHistoryFragment>("Sign-in history") { _, screen ->
        setConnected(true)
        // Two entries, the extra session plus the current one; no test acts until both are loaded.
        waitFor { screen.viewModel.state.totalCount == 2 }
        block(screen)
    }

    private fun confirm(screen: AuthHistoryFragment, button: String, message: String) {
        screen.click(button)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both must hold: the backend dropped the session and the view model reloaded down to one
        // entry.
        waitFor { app.component.sessionBackend.userIdOf(other) == null && screen.viewModel.state.totalCount == 1 }
        waitFor { screen.requireView().texts().any { it.text == message } }
        // The success message is expected in green.
        assertEquals(Color.GREEN, screen.text(message).currentTextColor)
    }

    @Test
    fun endingASessionRemovesItFromTheList() = history { screen -> confirm(screen, "End session ", "The session was ended") }

    @Test
    fun endingAllOtherSessionsKeepsOnlyThisDevice() = history { screen ->
        confirm(screen, "End all other sessions", "All other sessions were ended")
        // After the other sessions end, the device's own entry must still be listed.
        screen.text("This device")
    }

    @Test
    fun goingOfflineTellsTheUser() = history { screen ->
        setConnected(false)
        // Gives the connectivity change time to reach the screen before the notice is looked up.
        idle(5)
        screen.text("No connection")
    }
}
