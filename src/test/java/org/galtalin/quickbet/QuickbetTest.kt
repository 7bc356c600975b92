/*
 * Robolectric tests of the quick-bet settings screen: each one signs in, opens the screen from the
 * main menu, edits it and saves, then checks the message shown, the betting module's quick-bet
 * repository and the analytics events.
 */
package org.galtalin.quickbet

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.galtalin.main_menu.SectionTestKit
import org.galtalin.quickbet.impl.presentation.QuickBetSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class QuickbetTest {
    private val component get() = SectionTestKit.app.component

    @Before
    fun init() {
        SectionTestKit.init()
        SectionTestKit.signIn()
    }

    /**
     * Clicks save, lets the looper settle and returns the message the screen shows for the result.
     */
    private fun QuickBetSettingsFragment.save(): String {
        requireView().findViewById<View>(R.id.quick_bet_save).performClick()
        SectionTestKit.idle()
        return requireView().findViewById<TextView>(R.id.quick_bet_message).text.toString()
    }

    @Test
    fun saveSwitchesQuickBetOnWithItsSum() {
        SectionTestKit.openFromMenu<QuickBetSettingsFragment>("Quick bet") { _, screen ->
            screen.requireView().findViewById<CheckBox>(R.id.quick_bet_enabled).performClick()
            screen.requireView().findViewById<EditText>(R.id.quick_bet_sum).setText("5.0")
            // Ticking the box and entering 5.0 turns quick bet on with that sum, and exactly one
            // "on" event is logged.
            assertEquals("Quick bet is on: 5.0 $", screen.save())
        }
        val repository = component.bettingModule.quickBetRepository
        assertTrue(repository.enabled)
        assertEquals(5.0, repository.betSum, 0.0)
        assertEquals(listOf("on"), component.analytics.events.filter { it.event == "acc_settings_oneclick_set" }.map { it.value })
    }

    @Test
    fun anUnchangedSaveSendsNoAnalyticsAndOffKeepsTheSum() {
        component.bettingModule.quickBetRepository.setBetSum(3.0)
        SectionTestKit.openFromMenu<QuickBetSettingsFragment>("Quick bet") { _, screen ->
            assertEquals("Saved", screen.save())
            assertTrue(component.analytics.events.none { it.event == "acc_settings_oneclick_set" })
            // The repository is switched on behind the screen, but the box on screen is still
            // unticked, so the next save reports off.
            component.bettingModule.quickBetRepository.setState(true)
            assertEquals("Quick bet is off", screen.save())
        }
        // Turning quick bet off leaves the stored sum at 3.0.
        assertEquals(3.0, component.bettingModule.quickBetRepository.betSum, 0.0)
    }
}
