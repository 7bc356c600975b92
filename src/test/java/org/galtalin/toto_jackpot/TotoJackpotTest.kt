/*
 * Tests the Jackpot tab of the Toto screen. The tests cover the shown amount and analytics event,
 * the counter font falling to its minimum, the countdown ticking once per second, and the event
 * list scrolling back to the top when the sheet expands. openJackpot opens Toto from the menu,
 * clicks Jackpot and waits for idle before running each check. fontSize reads the font size from a
 * tagged node's text layout.
 */
package org.galtalin.toto_jackpot

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.text.TextLayoutResult
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.toto_bet.core.presentation.TotoBetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.analytics.AnalyticsStub

@RunWith(RobolectricTestRunner::class)
class TotoJackpotTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val backend get() = app.component.totoBackend

    @Before
    fun setUp() = init()

    private fun openJackpot(block: () -> Unit) = openFromMenu<TotoBetFragment>("Toto") { _, _ ->
        compose.onNodeWithText("Jackpot").performClick()
        compose.waitForIdle()
        block()
    }

    /**
     * GetTextLayoutResult fills the list, and single() requires one layout before its font size is
     * read.
     */
    private fun fontSize(tag: String) =
        mutableListOf<TextLayoutResult>().also { compose.onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }
            .single().layoutInput.style.fontSize.value

    @Test
    fun jackpotShownIsLoggedWithAmount() = openJackpot {
        compose.onNodeWithText("1250000 $").assertExists()
        // Showing the jackpot must log this screen event in the analytics.
        assertTrue(AnalyticsStub.Event("toto", "screen", "DynamicTopViewModel") in app.component.analytics.events)
        assertEquals(32f, fontSize("jackpot_counter"))
    }

    @Test
    fun labelAndCounterFallToMinimumSizeWhenTooWide() {
        signIn()
        // The user signs in first, and the first currency's symbol is replaced with 400 dollar
        // signs so the counter text cannot fit.
        app.component.startBackend.currencies[0] = app.component.startBackend.currencies[0].copy(symbolTxt = "$".repeat(400))
        openJackpot { assertEquals(12f, fontSize("jackpot_counter")) }
    }

    @Test
    fun timerTicksEverySecond() = openJackpot {
        // Parses the timer text into seconds: for example, "1:59:30" folds to (1*60+59)*60+30 =
        // 7170.
        fun seconds() = compose.onNodeWithTag("jackpot_timer").fetchSemanticsNode().config[SemanticsProperties.Text].single().text
            .split(":").fold(0) { total, part -> total * 60 + part.toInt() }
        // With auto-advance off, the clock only moves when the test advances it.
        compose.mainClock.autoAdvance = false
        val before = seconds()
        assertTrue(before in 7100..7200)
        // Advancing 1100 ms covers one tick with some margin, so exactly one second is taken off.
        compose.mainClock.advanceTimeBy(1_100)
        assertEquals(before - 1, seconds())
    }

    @Test
    fun expandingTheSheetScrollsEventsToTop() = openJackpot {
        // Scrolling to item 12 moves the first event off screen, so expanding the sheet must bring
        // it back into view.
        compose.onNodeWithTag("jackpot_events").performScrollToIndex(12)
        compose.onNodeWithText("Match 1").assertDoesNotExist()
        compose.onNodeWithText("Expand").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Match 1").assertIsDisplayed()
    }
}
