/*
 * Tests the two logout choices in the Compose logout dialog opened from the menu. setUp signs a
 * user in so that there is a session to end. logOut clicks the button with the given tag and waits
 * for the main screen. It then checks that the token is cleared, the server session is gone, the
 * analytics login property is reset, and both the analytics event and the system log entry for
 * that logout type were recorded.
 */
package org.galtalin.logout

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.logout.impl.presentation.LogoutDialogFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.analytics.AnalyticsStub

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        init()
        // The sign-in runs after init, so each test starts with a stored token.
        signIn()
    }

    /**
     * The tag selects the dialog button, the type is the expected Logout_Type event value, and the
     * code is the expected system log code.
     */
    private fun logOut(tag: String, type: String, code: String) = openFromMenu<LogoutDialogFragment>("Log out") { activity, _ ->
        val token = app.component.tokenDataSource.getToken()
        compose.onNodeWithTag(tag).performClick()
        waitFor { activity.shown() is MainFragment }
        assertEquals("", app.component.tokenDataSource.getToken())
        // The token read before the click no longer maps to a user, so the session also ended in
        // the session stub, not only locally.
        assertNull(app.component.sessionBackend.userIdOf(token))
        assertEquals("not_signed_in", app.component.analytics.userProperties["up_user_login"])
        assertTrue(AnalyticsStub.Event("Logout", "Logout_Type", type) in app.component.analytics.events)
        assertTrue(Triple("logout", code, "notifyLogout") in app.component.analytics.sysLog)
    }

    /**
     * The full logout is logged with type "Logout" and code "3".
     */
    @Test
    fun logOutEndsTheSessionAndClosesTheDialog() = logOut("logout_full", "Logout", "3")

    /**
     * Keeping data is logged with type "Logout_Save" and code "1".
     */
    @Test
    fun logOutKeepingDataIsLoggedAsSave() = logOut("logout_keep", "Logout_Save", "1")
}
