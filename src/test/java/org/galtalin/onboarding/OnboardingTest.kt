/*
 * Walks the tips onboarding, reached from the menu's Tips entry, through its three pages.
 * Finishing must leave the sections list showing and store that tips are no longer shown. The
 * empty compose rule attaches to the activity that ActivityScenario launches.
 */
package org.galtalin.onboarding

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.main_menu.SectionTestKit
import org.galtalin.onboarding_section.impl.presentation.OnboardingSectionsFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun nextAndTipTapsTurnPagesAndLastNextFinishes() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Start-up must settle before the menu tab can be found.
        compose.waitForIdle()
        scenario.onActivity { SectionTestKit.openMenuEntry(it, "Tips") }
        compose.onNodeWithText("Bet constructor").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("1/3").assertExists()
        compose.onNodeWithText("Next").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("2/3").assertExists()
        // Tapping the tip text turns the page just as Next does.
        compose.onNodeWithText("Bet on the team that you think does better.").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("3/3").assertExists()
        // This button on the last page neither turns nor finishes; the page stays 3/3.
        compose.onNodeWithText("Place the bet").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("3/3").assertExists()
        compose.onNodeWithText("Next").performClick()
        compose.waitForIdle()
        scenario.onActivity { assertTrue(it.supportFragmentManager.findFragmentById(R.id.fragment_container) is OnboardingSectionsFragment) }
        // The default is true, so this passes only if the finish wrote false.
        assertFalse(app.getSharedPreferences("onboarding", Context.MODE_PRIVATE).getBoolean("SHOW_ONBOARDING_TIPS", true))
    }
}
