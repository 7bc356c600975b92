/*
 * Tests the Toto section opened from the menu. The tests cover the draw list for each toto type,
 * shrinking and ellipsizing of long row titles, the top bar's collapse limit, and the tirage
 * repository's mapping of incomplete server items. totoBackend holds draws keyed by toto type and
 * records the parameters of each request, which the tests read and edit. The UI tests read text
 * layout results through semantics actions.
 */
package org.galtalin.toto_bet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.runBlocking
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.toto_bet.core.presentation.TotoBetFragment
import org.galtalin.toto_bet.tirage.data.repository.TirageResponse
import org.galtalin.toto_bet.tirage.data.repository.getTotoBetTirage
import org.galtalin.toto_bet.tirage.domain.model.TirageState
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalMaterial3Api::class)
@RunWith(RobolectricTestRunner::class)
class TotoBetTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val backend get() = app.component.totoBackend

    @Before
    fun setUp() = init()

    /**
     * Invoking GetTextLayoutResult fills the list; single() requires the node to produce exactly
     * one layout.
     */
    private fun SemanticsNodeInteraction.layout() =
        mutableListOf<TextLayoutResult>().also { fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()

    @Test
    fun screenListsDrawsOfChosenTotoType() = openFromMenu<TotoBetFragment>("Toto") { _, screen ->
        compose.waitForIdle()
        // The first type lists its draws in the order the backend returns them.
        assertEquals(listOf(101, 100), screen.viewModel.tirage.value!!.items.map { it.id })
        compose.onNodeWithText("Draw 101", substring = true).assertExists()
        compose.onNodeWithText("Hockey").performClick()
        compose.waitForIdle()
        assertEquals(listOf(201), screen.viewModel.tirage.value!!.items.map { it.id })
        // The last recorded request holds the parameters of the Hockey load, in order.
        assertEquals(listOf("en", "USD", 2, 1, 70), backend.requests.last())
    }

    @Test
    fun rowShrinksThenEllipsizesLongTitle() {
        // Replaces the first draw of type 1 with an item whose title is a string repeated 30
        // times, far too long for a row.
        backend.draws[1]!![0] = TirageResponse.Item(1, null, 101, null, "1", "2026-12-20 ".repeat(30), "", 0, 0, 0, 0, 5)
        openFromMenu<TotoBetFragment>("Toto") { _, _ ->
            compose.waitForIdle()
            val title = compose.onAllNodesWithTag("toto_row_title")[0].layout().layoutInput
            // The long title falls to 12sp and ends in an ellipsis, while the next row keeps 16sp.
            assertEquals(12f, title.style.fontSize.value)
            assertEquals(TextOverflow.Ellipsis, title.overflow)
            assertEquals(16f, compose.onAllNodesWithTag("toto_row_title")[1].layout().layoutInput.style.fontSize.value)
        }
    }

    @Test
    fun topBarLimitFollowsHeaderHeight() = openFromMenu<TotoBetFragment>("Toto") { _, screen ->
        compose.waitForIdle()
        val header = compose.onNodeWithTag("toto_header").fetchSemanticsNode().size.height
        assertTrue(header > 0)
        // The limit is the negative header height, so the bar collapses by exactly the header.
        assertEquals(-header.toFloat(), screen.topBarState.heightOffsetLimit)
    }

    @Test
    fun drawsMapUnknownStatesAndNullsAndFailOnServerError() = runBlocking<Unit> {
        // Type 3 gets one item whose fields and sub-item fields are all null.
        backend.draws[3] = mutableListOf(TirageResponse.Item(null, listOf(TirageResponse.SubItem(null, null, null, null)), null, null, null, null, null, null, null, null, null, null))
        val item = app.component.totoBetTirageRepository.getTotoBetTirage(3, "EUR", "€").also { assertEquals("€", it.currencySymbol) }.items.single()
        // A null state maps to CANCELED, null numbers become zero, and a null sub-item title
        // becomes empty.
        assertEquals(TirageState.CANCELED, item.state)
        assertEquals(listOf(0, 0L, ""), listOf(item.id, item.totoAmount, item.subTirageItem.single().title))
        // A type with no draws gives an empty item list and no exception.
        assertTrue(app.component.totoBetTirageRepository.getTotoBetTirage(4, "USD", "$").items.isEmpty())
        // assertThrows takes a plain lambda, so the suspend call needs its own runBlocking.
        assertThrows(ServerException::class.java) { runBlocking { app.component.totoBetTirageRepository.getTotoBetTirage(1, "XXX", "") } }
    }
}
