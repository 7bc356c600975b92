/*
 * Robolectric tests for the Info screen reached from the main menu. The screen's root view is a
 * RecyclerView, and the checks cover which row layout it uses and what opening a row shows. setUp
 * calls init() before each test. openFromMenu then hands each test the activity and the
 * InfoFragment it navigated to. The grid test writes the remote menu style before opening, so the
 * screen is built with that style.
 */
package org.galtalin.info

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.galtalin.info.impl.presentation.InfoFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class InfoTest {
    @Before
    fun setUp() = init()

    @Test
    fun listRowsOpenTheirRules() = openFromMenu<InfoFragment>("Info") { activity, info ->
        val list = info.requireView() as RecyclerView
        // The adapter's view type is compared with a layout resource id, so the default style
        // reports item_info_list as the type of the first row.
        assertEquals(R.layout.item_info_list, list.adapter!!.getItemViewType(0))
        info.click("Payout application")
        // The opened screen shows the title and the rule text in one TextView, separated by a
        // newline, so the lookup matches on the title plus the newline.
        assertEquals("Payout application\nPayouts are made within 24 hours.", activity.shown().text("Payout application\n").text)
    }

    @Test
    fun gridMenuShowsGridRows() {
        // This is written before openFromMenu, so the remote config already holds TITLED_GRID when
        // the Info screen builds its layout manager and rows.
        app.component.configServer.remoteValues["menuStyle"] = "TITLED_GRID"
        openFromMenu<InfoFragment>("Info") { _, info ->
            val grid = info.requireView() as RecyclerView
            assertTrue(grid.layoutManager is GridLayoutManager)
            assertEquals(R.layout.item_info_grid, grid.adapter!!.getItemViewType(1))
            assertEquals("Rules", info.text("Rules").text)
        }
    }
}
