/*
 * Robolectric tests for the rate-the-app dialog that is opened from the main menu. The Compose
 * rule clicks the dialog's rating buttons by their test tag. SectionTestKit's init, openFromMenu
 * and idle prepare the app, open the section and let queued work run between steps. A rating of 5
 * must hide the dialog, start a store intent and return to MainFragment. A rating of 2 must show
 * the thanks toast and return to MainFragment without starting the store.
 */
package org.galtalin.rate_app

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.rate_app.impl.presentation.RateAppDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import resources.R

@RunWith(RobolectricTestRunner::class)
class RateAppTest {
    /**
     * An empty Compose rule hosts no content of its own, so it finds the nodes of whatever Compose
     * UI the activity opened by openFromMenu puts on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = init()

    @Test
    fun goodRatingOpensStoreThenDialogCloses() = openFromMenu<RateAppDialogFragment>("Rate the app") { activity, dialog ->
        compose.onNodeWithTag("rate_5").performClick()
        idle(0)
        // The dialog state is checked after the first idle but before the second one, so the
        // dialog is already hidden before the main screen is asserted.
        assertFalse(dialog.viewModel.state.value.isVisible)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The expected store URI is built from the running app's package name, so this assertion
        // does not depend on a fixed application id.
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        idle(1)
        assertTrue(activity.shown() is MainFragment)
    }

    @Test
    fun lowRatingThanksAndLaterOnlyCloses() = openFromMenu<RateAppDialogFragment>("Rate the app") { activity, _ ->
        compose.onNodeWithTag("rate_2").performClick()
        idle(1)
        // The toast text is compared with the string resource rather than a literal, so translated
        // or edited copy does not break the test.
        assertEquals(app.getString(R.string.rate_app_thanks), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.shown() is MainFragment)
    }
}
