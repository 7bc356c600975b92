/*
 * Robolectric tests for the event card's click callbacks, the accordion arrow, the live spinner
 * and the match timer. The tests use an empty compose rule. Before each test, SectionTestKit.init
 * runs. show then launches MainActivity with ActivityScenario, sets a ComposeView as its content
 * and waits for idle, so the first composition and effects have started. Only after that does it
 * stop the main clock's auto advance, so each test steps animation time explicitly with
 * advanceTimeBy. tearDown closes whichever scenario show started.
 */
package org.galtalin.uikit_sport

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import marketmodel.*
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.uikit_sport.compose.sport_event_card.blocks.bottom.markets.group.*
import org.galtalin.uikit_sport.compose.sport_event_card.blocks.bottom.markets.header.AccordionButtonAnimation
import org.galtalin.uikit_sport.compose.sport_event_card.views.DsSpinnerGameIndicatorAnimation
import org.galtalin.uikit_sport.compose.sport_event_card.views.timer.DsCustomTimerEventCardTimer
import org.galtalin.uikit_sport.compose.timer.model.DsTimerDirection.*
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sport event card's pieces, composed in MainActivity as the card's composables compose them. */
@RunWith(RobolectricTestRunner::class)
class UikitSportTest {
    /**
     * An empty rule does not launch an activity itself; it finds the compose content of the
     * activity that show starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = init()

    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun tearDown() {
        scenario?.close()
    }

    private fun show(content: @Composable () -> Unit) {
        // The scenario is kept so that tearDown can close it; it stays null if show is never
        // called.
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { it.setContentView(ComposeView(it).apply { setContent(content) }) }
        idle()
        compose.mainClock.autoAdvance = false
    }

    @Test
    fun marketClicksReachTheCardHandlersUnchanged() {
        val received = mutableListOf<Any>()
        val group = object : MarketGroupEvent {}
        val market = object : MarketEvent {}
        show {
            val onGroup: (MarketGroupEvent) -> Unit = { received += it }
            Column {
                // Each wrapper is built with the handler and then invoked with the event, so a
                // click sends that exact object on to onGroup.
                Text("header", Modifier.clickable { MarketContentWithHeaderCallback(onGroup)(group) })
                Text("item", Modifier.clickable { MarketContentWithoutHeaderItemCallback(onGroup)(group) })
                Text("market", Modifier.clickable { MarketContentWithoutHeaderCallback { received += it }(market) })
            }
        }
        listOf("header", "item", "market").forEach { compose.onNodeWithText(it).performClick() }
        // The same object instances must arrive, in click order, which shows the wrappers pass
        // events through unchanged.
        assertEquals(listOf(group, group, market), received)
    }

    @Test
    fun accordionArrowTurnsOverAndBackIn500Ms() {
        val angle = Animatable(0f)
        show {
            val isTurnOver = remember { mutableStateOf(false) }
            // The effect is keyed on the flag, so every click restarts the animation toward the
            // new direction.
            LaunchedEffect(isTurnOver.value) { AccordionButtonAnimation(angle, isTurnOver)() }
            Text("markets", Modifier.rotate(angle.value).clickable { isTurnOver.value = !isTurnOver.value })
        }
        compose.onNodeWithText("markets").performClick()
        compose.mainClock.advanceTimeBy(250)
        // 250 ms into the turn, the angle is expected to lie strictly between its two end
        // positions.
        assertTrue(angle.value in 1f..179f)
        // At 550 ms in total the turn has finished at 180 degrees; a second click brings it back
        // to 0 within another 550 ms.
        compose.mainClock.advanceTimeBy(300)
        assertEquals(180f, angle.value)
        compose.onNodeWithText("markets").performClick()
        compose.mainClock.advanceTimeBy(550)
        assertEquals(0f, angle.value)
    }

    @Test
    fun liveSpinnerTurnsEvery1500MsWithoutEnd() {
        val rotation = Animatable(0f)
        show {
            LaunchedEffect(Unit) { DsSpinnerGameIndicatorAnimation(rotation)() }
            Text("live", Modifier.rotate(rotation.value))
        }
        // At 750 ms, half of a 1500 ms turn, the rotation is about 180 degrees, within 15.
        compose.mainClock.advanceTimeBy(750)
        assertEquals(180f, rotation.value, 15f)
        // At 2250 ms in total, which is 750 ms into the second turn, it again reads about 180. The
        // value therefore restarts each turn instead of building up to 540.
        compose.mainClock.advanceTimeBy(1_500)
        assertEquals(180f, rotation.value, 15f)
    }

    @Test
    fun matchTimerCountsUpDownAndFinishes() {
        val up = mutableLongStateOf(0L)
        val down = mutableLongStateOf(2_500L)
        var finished = ""
        show {
            // Counting up from 0 in whole seconds: 2100 ms gives 2000, and 12100 ms gives 12000,
            // with no finish reported.
            LaunchedEffect(true, INCREMENTING_EXTENDED) { DsCustomTimerEventCardTimer(true, { finished += "up" }, INCREMENTING_EXTENDED, up)() }
            // Counting down from 2500 goes 1500, 500, -500 and then reports finished once and
            // stops. If it kept running it would read -9500 at 12100 ms.
            LaunchedEffect(true, DECREMENTING) { DsCustomTimerEventCardTimer(true, { finished += "down" }, DECREMENTING, down)() }
            // A timer that is not running is expected to report finished immediately, before any
            // time has passed.
            LaunchedEffect(false) { DsCustomTimerEventCardTimer(false, { finished += "stopped" }, DECREMENTING, mutableLongStateOf(9L))() }
            Text("${up.longValue} ${down.longValue}")
        }
        assertEquals("stopped", finished)
        compose.mainClock.advanceTimeBy(2_100)
        assertEquals(2_000L to 500L, up.longValue to down.longValue)
        compose.mainClock.advanceTimeBy(10_000)
        assertEquals(12_000L to -500L, up.longValue to down.longValue)
        assertEquals("stoppeddown", finished)
    }
}
