/*
 * Checks the coefficient-type settings screen and the formats behind it under Robolectric. The
 * list is opened from the main menu and marks the stored type. A tap moves the mark and saves the
 * choice in the betting module's preferences repository, and each format renders a coefficient its
 * own way.
 */
package org.galtalin.coef_type

import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.galtalin.coef_type.api.domain.models.EnCoefView
import org.galtalin.coef_type.impl.data.getCoefViewTypeStream
import org.galtalin.coef_type.impl.presentation.CoefTypeSettingsFragment
import org.galtalin.main_menu.SectionTestKit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class CoefTypeTest {
    @Before
    fun init() = SectionTestKit.init()

    /**
     * A RecyclerView creates its child rows only during layout, so the list is measured and laid
     * out by hand before the rows are read; every row is expected to be a CheckedTextView.
     */
    private fun CoefTypeSettingsFragment.rows() = requireView().findViewById<RecyclerView>(R.id.coef_type_list).let { list ->
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }
    }

    @Test
    fun choosingATypeMarksItAndFormatsCoefficients() {
        SectionTestKit.openFromMenu<CoefTypeSettingsFragment>("Coefficient type") { _, screen ->
            assertEquals(listOf("DEC 2.50" to true, "ENG 3/2" to false, "AMERICAN +150" to false), screen.rows().map { it.text.toString() to it.isChecked })
            screen.rows()[1].performClick()
            SectionTestKit.idle()
            assertEquals(listOf(false, true, false), screen.rows().map { it.isChecked })
        }
        // The choice is read back from the repository's stream outside the screen block, so the
        // test sees what was stored and not only what the list shows.
        val repository = SectionTestKit.app.component.bettingModule.coefViewPrefsRepository
        assertEquals(EnCoefView.ENG, runBlocking { repository.getCoefViewTypeStream().first() })
    }

    @Test
    fun formatsOfEachType() {
        // Worked case: 1.25 is a profit of 0.25, so the fractional form is 1/4 and the American
        // form is -100 / 0.25 = -400.
        assertEquals(listOf("1.25", "1/4", "-400"), EnCoefView.entries.map { it.format(1.25) })
        assertEquals(EnCoefView.DEC, EnCoefView.byId(9))
    }
}
