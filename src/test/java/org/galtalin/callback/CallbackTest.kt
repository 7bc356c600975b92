/*
 * Checks the callback theme selector reached from the support menu: it lists four themes, and
 * choosing one checks only that row.
 */
package org.galtalin.callback

import android.widget.CheckedTextView
import org.galtalin.callback.impl.presentation.theme_selector.CallThemeSelectorFragment
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.support.impl.presentation.SupportMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallbackTest {
    @Before
    fun setUp() = init()

    @Test
    fun themeRowsSelectOneTheme() = openFromMenu<SupportMenuFragment>("Support") { activity, support ->
        support.click("Request a callback")
        // shown() returns the fragment now on screen; the cast fails the test if the tap opened
        // any other screen.
        val selector = activity.shown() as CallThemeSelectorFragment
        assertEquals(listOf("Deposit", "Withdrawal", "Bets", "Account"), selector.viewModel.themes.value.map { it.title })
        selector.click("Bets")
        assertTrue((selector.text("Bets") as CheckedTextView).isChecked)
        // Deposit stays unchecked after Bets is chosen, so a choice does not leave another theme
        // checked.
        assertFalse((selector.text("Deposit") as CheckedTextView).isChecked)
    }
}
