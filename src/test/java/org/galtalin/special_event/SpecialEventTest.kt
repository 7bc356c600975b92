/*
 * Robolectric tests for the special-event page reached from the main screen's "World Cup" top
 * item. They cover the who-win card's stage table, the backend request, coefficient refresh and
 * how taps on cells reach the coupon. open launches MainActivity, taps the top item and stores the
 * shown SpecialEventFragment in fragment. It waits until a text starting "W1 Argentina" appears
 * before running the test body, so tap and cells work at once. Tests change the seed, remote
 * config or edit-coupon repository part-way through, then tap the card title or a cell so the page
 * reloads or reacts.
 */
package org.galtalin.special_event

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import couponresult.GameInCouponResult
import org.galtalin.betting.core.zip.model.zip.CoefState
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.coupon.api.presentation.ClickType
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.special_event.impl.presentation.SpecialEventFragment
import org.galtalin.special_event.impl.who_win.presentation.delegate.AddEventToCoupon
import org.galtalin.special_event.impl.who_win.presentation.delegate.MarketClickedEvent
import org.galtalin.special_event.impl.who_win.presentation.delegate.WhoWinAddedToCoupon
import org.galtalin.special_event.impl.who_win.presentation.delegate.WhoWinCardViewModelDelegateImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpecialEventTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val component get() = app.component
    /**
     * Read on every access, so waitFor conditions see entries added after the test started.
     */
    private val coupon get() = component.bettingModule.couponRepository.entries.value

    @Before
    fun setUp() = init()

    /** Taps the top screen's World Cup; hands on its page once the who-win card shows its table. */
    private fun open(block: (SpecialEventFragment, WhoWinCardViewModelDelegateImpl) -> Unit): Unit = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        idle()
        // The fragment field is assigned before tap runs because tap reads that lateinit field;
        // the reverse order would throw UninitializedPropertyAccessException.
        scenario.onActivity { activity ->
            waitFor { compose.onAllNodesWithTag("top_item_World Cup").fetchSemanticsNodes().isNotEmpty() }
            // performScrollTo brings the item into view before the click, since it may sit outside
            // the visible area of the list.
            compose.onNodeWithTag("top_item_World Cup").performScrollTo().performClick()
            idle()
            fragment = activity.shown() as SpecialEventFragment
            // click = false only waits for the text, using the first team cell as the sign that
            // the table is on screen.
            tap("W1 Argentina", click = false)
            block(fragment, fragment.viewModel.whoWin)
        }
        // onActivity returns the scenario, so the lambda ends in Unit to match open's declared
        // Unit type.
        Unit
    }

    /**
     * Set only inside open, so tap and the tests can use it only from within an open block.
     */
    private lateinit var fragment: SpecialEventFragment

    /**
     * Waits until some text view in the fragment starts with text. long takes priority over click,
     * so tap("X", long = true) long-clicks even though click defaults to true. click = false only
     * waits.
     */
    private fun tap(text: String, long: Boolean = false, click: Boolean = true) {
        waitFor { fragment.requireView().texts().any { it.text.startsWith(text) } }
        if (long) fragment.text(text).performLongClick() else if (click) fragment.click(text)
        idle()
    }

    /**
     * Pairs each team with the score at the same index, for example teams[0] "W1 Argentina" and
     * scores[0] 1.85 give "W1 Argentina 1.85". mapIndexed runs over teams, so scores needs an
     * entry for every team.
     */
    private fun WhoWinCardViewModelDelegateImpl.cells() = stageTableState.value.run { teams.mapIndexed { i, cell -> "${cell.name} ${scores[i]}" } }

    @Test
    fun specialEventShowsItsStageTableAndVenues() = open { fragment, card ->
        assertEquals(listOf("W1 Argentina 1.85", "X 3.40", "W2 France 4.20", "Total over 2.5 1.90"), card.cells())
        // Map equality ignores key order, but every key and value must match, and an Int 1 does
        // not equal a Long 1.
        val request = mapOf("cfView" to 1, "country" to 1, "gr" to 1403, "id" to 31, "lng" to "en", "ref" to 152, "whence" to 22)
        assertEquals(request, component.specialEventModule.backend.requests.last())
        waitFor { fragment.requireView().texts().any { it.text == "Football" } }
    }

    @Test
    fun refreshMarksDecreasesAndAnEmptyTableClearsTheCard() = open { _, card ->
        component.seed.update(108) { game -> game.copy(markets = game.markets.map { if (it.type == 1L) it.copy(coef = 1.5) else it }) }
        tap("World Cup: who")
        waitFor { card.cells().first() == "W1 Argentina 1.50" }
        assertEquals(listOf(CoefState.DECREASED, CoefState.SAME), card.stageTableState.value.teams.take(2).map { it.state })
        // An empty list for event 31, the id sent in the request above, makes the next refresh
        // produce an empty table.
        component.seed.specialEvents[31] = emptyList()
        tap("World Cup: who")
        waitFor { card.cells().isEmpty() }
    }

    @Test
    fun cellClicksAddReplaceOrOpenTheBetAndTheEditedCouponTakesTheCell() = open { _, card ->
        tap("W1 Argentina")
        tap("W2 France", long = true)
        waitFor { card.eventState.value == AddEventToCoupon(GameInCouponResult, ClickType.LongTap) }
        tap("Replace")
        waitFor { coupon.map { it.bet.name } == listOf("W2 France") }
        // A long tap on X followed by "Add" keeps both bets, each under the World Cup game.
        tap("X", long = true)
        tap("Add")
        waitFor { coupon.map { it.bet.name to it.game.title } == listOf("W2 France" to "World Cup", "X" to "World Cup") }
        // With autoAddEventsToCoupon off, a simple tap only opens the bet as MarketClickedEvent at
        // 3.40. Adding it from that dialog then reports a simple-tap AddEventToCoupon.
        component.remoteConfigRepository.currentConfig.value = mapOf("autoAddEventsToCoupon" to false)
        tap("X")
        waitFor { (card.eventState.value as? MarketClickedEvent)?.betInfo?.coefView == "3.40" }
        tap("X 3.40: Add")
        waitFor { card.eventState.value == AddEventToCoupon(GameInCouponResult, ClickType.SimpleTap) }
        // While coupon editing is active, a tap reports WhoWinAddedToCoupon(false) and the event
        // lands in the edit-coupon repository with bet id 2.
        component.bettingModule.editCouponRepository.active.value = true
        tap("X")
        waitFor { card.eventState.value == WhoWinAddedToCoupon(false) }
        assertEquals(listOf(2L), component.bettingModule.editCouponRepository.events.value.map { it.second.betId })
    }
}
