/*
 * Opens the QR e-mail confirmation screen through the router, as the settings scanner would. It
 * checks that confirming sends the mail to the profile address and that confirming offline sends
 * nothing. openMailConfirmation launches MainActivity and polls until the main fragment shows. It
 * then navigates with a temporary token whose guid keys the backend's sent-mail map. It waits for
 * the view model to load the profile e-mail before handing the activity, screen and address to the
 * test.
 */
package org.galtalin.authqr

import androidx.test.core.app.ActivityScenario
import org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send.QrSendConfirmationMailFragment
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.onexuser.domain.models.TemporaryToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import qrscreens.QrScreenFactory

@RunWith(RobolectricTestRunner::class)
class AuthQrTest {
    @Before
    fun setUp() {
        init()
        signIn()
    }

    /** Opens the e-mail confirmation of a scanned QR code, as the settings' QR scanner does. */
    private fun openMailConfirmation(block: (MainActivity, QrSendConfirmationMailFragment, String) -> Unit): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            setConnected(true)
            var main = false
            // Up to 50 idle passes, each checking whether MainFragment is shown; the router is
            // used only after the main screen is up.
            repeat(50) { if (!main) { idle(); scenario.onActivity { main = it.shown() is MainFragment } } }
            scenario.onActivity { activity ->
                app.component.router.navigateTo(QrScreenFactory().emailConfirmScreen(TemporaryToken("qr", "guid-1")))
                idle()
                val screen = activity.shown() as QrSendConfirmationMailFragment
                // The address that the screen is expected to load for this profile.
                val email = app.component.profileBackend.profiles.getValue(1001L).email
                waitFor { screen.viewModel.state.value.email == email }
                block(activity, screen, email)
            }
            // onActivity returns the scenario, so Unit is given to match the declared return type.
            Unit
        }

    @Test
    fun confirmSendsTheMailToTheProfileAddress() = openMailConfirmation { activity, screen, email ->
        assertTrue(screen.text(email).isShown)
        screen.click("Confirm")
        waitFor { activity.shown() is MainFragment }
        // The mail is recorded under the token's guid with the profile address.
        assertEquals(email, app.component.qrAuthBackend.sentMails["guid-1"])
        // The toast must name the address.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(email))
    }

    @Test
    fun confirmOfflineSendsNothing() = openMailConfirmation { _, screen, _ ->
        setConnected(false)
        // Lets the offline state reach the screen before Confirm is pressed.
        idle(5)
        screen.click("Confirm")
        // Offline, Confirm only shows the no-connection toast.
        assertEquals(app.getString(resources.R.string.qr_no_connection), ShadowToast.getTextOfLatestToast())
        assertTrue(app.component.qrAuthBackend.sentMails.isEmpty())
    }
}
