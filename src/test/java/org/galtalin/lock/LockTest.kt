/*
 * Tests the dialog shown when the app starts with a token whose session has ended. endedSession
 * launches MainActivity and waits for the dialog tagged "end_session". It checks that logout
 * already cleared the token and the analytics login property, then presses a button and hands the
 * activity to the test. One test relaunches the app with the intent the dialog started. The other
 * checks that the activity finishes.
 */
package org.galtalin.lock

import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ActivityScenario
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.lock.impl.presentation.fragments.EndSessionDialog
import org.galtalin.login.impl.presentation.auth_login.AuthLoginFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockTest {
    @Before
    fun setUp() = init()

    /** Starts the app with a token whose session the server has ended, then presses [button] on the dialog. */
    private fun endedSession(button: String, block: (MainActivity) -> Unit) {
        app.component.tokenDataSource.saveToken("Bearer ended")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                waitFor { activity.supportFragmentManager.findFragmentByTag("end_session") != null }
                val dialog = activity.supportFragmentManager.findFragmentByTag("end_session") as EndSessionDialog
                // The token and analytics checks run only after the dialog's view model reports
                // logout complete; checking earlier would race the logout.
                waitFor { dialog.viewModel.stateContainer.b.value.isLogoutComplete }
                assertEquals("", app.component.tokenDataSource.getToken())
                assertEquals("not_signed_in", app.component.analytics.userProperties["up_user_login"])
                (dialog.requireDialog().window!!.decorView.texts().first { it.text == button } as Button).performClick()
                // Idling lets the button's dismiss run, so the dialog tag is gone before the
                // caller's block runs.
                idle()
                assertNull(activity.supportFragmentManager.findFragmentByTag("end_session"))
                block(activity)
            }
        }
    }

    @Test
    fun signInAgainRestartsTheAppOnTheSignIn() {
        // The intent is captured inside the callback and used after the first scenario has closed.
        lateinit var restart: Intent
        // The Robolectric shadow returns the intent the activity started, and relaunching with it
        // must land on the sign-in screen.
        endedSession("Sign in") { restart = shadowOf(it).nextStartedActivity }
        ActivityScenario.launch<MainActivity>(restart).use { it.onActivity { activity -> waitFor { activity.shown() is AuthLoginFragment } } }
    }

    /**
     * After "Close the app" the activity must be finishing, with no next screen to check.
     */
    @Test
    fun closeFinishesTheApp() = endedSession("Close the app") { activity -> assertTrue(activity.isFinishing) }
}
