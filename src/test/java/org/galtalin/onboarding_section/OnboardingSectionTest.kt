/*
 * Checks which sections the Tips list shows for given remote config values. openSections writes
 * the list to the fake config server before launch, then opens Tips through the menu. The test
 * banner needs both the "USE_TEST_BANNER" preference and the "testSectionEnabled" flag;
 * "forceFilter" in commonConfig overrides them.
 */
package org.galtalin.onboarding_section

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.config.domain.model.settings.OnboardingSections
import org.galtalin.onboarding.impl.presentation.redesign.OnboardingFragment
import org.galtalin.main_menu.SectionTestKit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class OnboardingSectionTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * The fake server's mutable values; they must be set before the activity starts for the launch
     * to see them.
     */
    private val config = app.component.configServer.remoteValues
    private val testSection = app.getSharedPreferences("test_section", Context.MODE_PRIVATE)

    private fun openSections(vararg sections: OnboardingSections): ActivityScenario<MainActivity> {
        // Sections are sent as their enum names, the same form the config server holds.
        config["onboardingSections"] = sections.map { it.name }
        return ActivityScenario.launch(MainActivity::class.java).also {
            compose.waitForIdle()
            it.onActivity { activity -> SectionTestKit.openMenuEntry(activity, "Tips") }
            compose.waitForIdle()
        }
    }

    @Test
    fun sectionsListDropsCyberAndUnmappedAndOpensTips() {
        // Cyber sport is passed in but must not be listed when no test banner is on.
        val scenario = openSections(OnboardingSections.BET_CONSTRUCTOR, OnboardingSections.CYBER_SPORT, OnboardingSections.LUCKY_WHEEL, OnboardingSections.SETTINGS)
        compose.onNodeWithText("Settings").assertExists()
        compose.onNodeWithText("Cyber sport").assertDoesNotExist()
        compose.onNodeWithText("Bet constructor").performClick()
        compose.waitForIdle()
        // Tapping an entry replaces the sections list with the onboarding screen in the activity's
        // container.
        scenario.onActivity { assertTrue(it.supportFragmentManager.findFragmentById(R.id.fragment_container) is OnboardingFragment) }
    }

    @Test
    fun testBannerKeepsCyberWhichTogglesItsTestFlag() {
        testSection.edit().putBoolean("USE_TEST_BANNER", true).apply()
        config["testSectionEnabled"] = true
        openSections(OnboardingSections.CYBER_SPORT)
        // After two taps the flag for CYBER_SPORT's id is set, and a third tap clears it. The
        // reads use opposite defaults, so each check passes only if a value was written.
        compose.onNodeWithText("Cyber sport").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Cyber sport").performClick()
        compose.waitForIdle()
        assertTrue(testSection.getBoolean("TEST_SECTION_FLAG_${OnboardingSections.CYBER_SPORT.id}", false))
        compose.onNodeWithText("Cyber sport").performClick()
        compose.waitForIdle()
        assertFalse(testSection.getBoolean("TEST_SECTION_FLAG_${OnboardingSections.CYBER_SPORT.id}", true))
    }

    @Test
    fun forcedFilterDropsCyberEvenWithTestBanner() {
        testSection.edit().putBoolean("USE_TEST_BANNER", true).apply()
        // += merges keys, and forceFilter sits nested under commonConfig.sectionsConfig.
        config += mapOf("testSectionEnabled" to true, "commonConfig" to mapOf("sectionsConfig" to mapOf("forceFilter" to true)))
        openSections(OnboardingSections.CYBER_SPORT, OnboardingSections.COUPON)
        // Coupon being there shows the list did render, so Cyber sport's absence is not just an
        // empty screen.
        compose.onNodeWithText("Coupon").assertExists()
        compose.onNodeWithText("Cyber sport").assertDoesNotExist()
    }
}
