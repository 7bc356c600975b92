/*
 * Checks the hand-shake settings list: a plain header followed by checkable screen rows. Clicking
 * one row makes it the only checked one and stores its label in shared preferences.
 */
package org.galtalin.shake

import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.galtalin.main_menu.SectionTestKit
import org.galtalin.shake.impl.presentation.HandShakeSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class ShakeTest {
    @Before
    fun init() = SectionTestKit.init()

    /**
     * The list is laid out by hand so its children exist. Every child, header included, is read as
     * a TextView.
     */
    private fun HandShakeSettingsFragment.rows() = requireView().findViewById<RecyclerView>(R.id.hand_shake_list).let { list ->
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @Test
    fun settingsListShowsHeaderAndScreensAndKeepsTheChoice() {
        SectionTestKit.openFromMenu<HandShakeSettingsFragment>("Hand shake") { _, screen ->
            assertEquals(listOf("Open on shake", "Search", "Results", "1xGames", "Messages"), screen.rows().map { it.text.toString() })
            // Only the header is not a `CheckedTextView`.
            assertEquals(listOf(false, true, true, true, true), screen.rows().map { it is CheckedTextView })
            // Index 2 is "Results", the second screen row after the header.
            screen.rows()[2].performClick()
            SectionTestKit.idle()
            // With the header dropped, only "Results" is checked and the other screens are
            // cleared.
            assertEquals(listOf(false, true, false, false), screen.rows().drop(1).map { (it as CheckedTextView).isChecked })
        }
        // The choice is persisted under "screen" in the "hand_shake" preferences, and it is still
        // there after the screen block ends.
        assertEquals("Results", SectionTestKit.app.getSharedPreferences("hand_shake", 0).getString("screen", null))
    }
}
