/*
 * Robolectric tests cover the swipe-bets feature through its menu screen and the swipex component.
 * A filter sync loads sports and their champs from the backend, saves them to preferences and
 * storage, and reports a SynchronizedStatus; a second sync within a short time keeps the stored
 * filters. The card list is built from seeded games matching the selected champs, and accepting a
 * bet removes the top card and records the game id in the backend's bets. The bet sum and the
 * onboarding stages are checked on the same screen.
 */
package org.galtalin.swipex

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import kotlinx.coroutines.runBlocking
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.swipex.impl.data.getChampsFromPrefs
import org.galtalin.swipex.impl.data.getSportsFromPrefs
import org.galtalin.swipex.impl.domain.model.SynchronizedStatus
import org.galtalin.swipex.impl.presentation.swipex.SwipexFragment
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwipexTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val swipex get() = app.component.swipex

    @Before
    fun setUp() = init()

    /**
     * Waits for Compose to settle before the block, so the first checks see the state after the
     * opening sync.
     */
    private fun openSwipex(block: (SwipexFragment) -> Unit) = openFromMenu<SwipexFragment>("Swipe bets") { _, screen ->
        compose.waitForIdle()
        block(screen)
    }

    @Test
    fun syncSavesSortedSportsAndKeepsChamps() = openSwipex { screen ->
        assertEquals(SynchronizedStatus.FOUND_ALL_SELECTED, screen.viewModel.status.value)
        // Sports are saved in sorted order while champs keep the order 21, 11, 12.
        assertEquals(listOf("Football", "Tennis", "Esports"), swipex.repository.getSportsFromPrefs().map { it.sportName })
        assertEquals(listOf(21L, 11L, 12L), swipex.repository.storage.champsState.value.map { it.id })
        compose.onNodeWithText("Sports: Football, Tennis, Esports").assertExists()
    }

    @Test
    fun syncSkipsWithinAMinuteAndNeedsChamps() = runBlocking<Unit> {
        // Backend sports are pairs whose second part is the champ list; removing every sport that
        // has champs must give NO_FILTERS and leave lastSyncTime at 0, so nothing is saved.
        val sports = swipex.backend.sports.toList()
        swipex.backend.sports.removeAll { it.second.isNotEmpty() }
        assertEquals(SynchronizedStatus.NO_FILTERS, swipex.loadFiltersScenario())
        assertEquals(0L, swipex.repository.storage.lastSyncTime)
        swipex.backend.sports.addAll(sports)
        assertEquals(SynchronizedStatus.FOUND_ALL_SELECTED, swipex.loadFiltersScenario())
        // With the backend emptied, a sync right after a successful one still gives
        // FOUND_ALL_SELECTED and keeps three champs, because it does not reach the backend within
        // the minute.
        swipex.backend.sports.clear()
        assertEquals(SynchronizedStatus.FOUND_ALL_SELECTED, swipex.loadFiltersScenario())
        assertEquals(3, swipex.repository.filters.value.champs.size)
    }

    @Test
    fun choosingChampsIsSavedAndReadBack() = openSwipex { screen ->
        compose.onNodeWithText("☑ Premier League").performClick()
        compose.waitForIdle()
        assertEquals(listOf(true, false, true), screen.viewModel.filters.value.champs.map { it.selected })
        assertEquals(listOf(21L to true, 11L to false, 12L to true), swipex.repository.getChampsFromPrefs().map { it.id to it.selected })
        // Resetting lastSyncTime forces the next load to sync; without the second backend sport a
        // selected champ is gone, giving NOT_FOUND_SELECTED.
        swipex.repository.storage.lastSyncTime = 0
        swipex.backend.sports.removeAt(1)
        assertEquals(SynchronizedStatus.NOT_FOUND_SELECTED, runBlocking { swipex.loadFiltersScenario() })
    }

    @Test
    fun betSumComesFromTheBalanceCurrency() {
        signIn()
        openSwipex { screen ->
            assertEquals(10.0, screen.viewModel.betSum.value, 0.0)
            assertEquals(10.0, runBlocking { swipex.betSettingsScenario(-1L) }, 0.0)
        }
    }

    @Test
    fun acceptedBetTakesTheTopCardAndTheFilterRebuildsTheCards() {
        signIn()
        openSwipex { screen ->
            assertEquals(listOf(101L, 102L, 103L, 1001L), screen.viewModel.cards.value.map { it.id })
            // The coefficient of game 102's type-1 market changes before the first bet, and the
            // rebuilt cards must show 1.75 for it.
            app.component.seed.update(102) { game -> game.copy(markets = game.markets.map { if (it.type == 1L) it.copy(coef = 1.75) else it }) }
            compose.onNodeWithText("Bet").performClick()
            compose.waitForIdle()
            assertEquals(listOf(102L to 1.75, 103L to 2.4, 1001L to 1.85), screen.viewModel.cards.value.map { it.id to it.coef })
            compose.onNodeWithText("Bet").performClick()
            compose.waitForIdle()
            // Each accepted bet records the id of the game on the top card, in order.
            assertEquals(listOf(101L, 102L), swipex.backend.bets.map { it.second })
            // Unticking ATP Madrid rebuilds the cards from the filter: 103 drops out while 101 and
            // 102 come back even though bets were placed on them.
            compose.onNodeWithText("☑ ATP Madrid").performClick()
            compose.waitForIdle()
            assertEquals(listOf(101L, 102L, 1001L), screen.viewModel.cards.value.map { it.id })
        }
    }

    @Test
    fun sevenCardsScrollToTheBetButton() {
        // Three copies of game 101 with ids 9101 to 9103 bring the card count from four to seven.
        app.component.seed.games += (1..3).map { app.component.seed.game(101)!!.copy(id = 9100L + it) }
        openSwipex { screen ->
            assertEquals(7, screen.viewModel.cards.value.size)
            compose.onNodeWithText("Bet").performScrollTo().assertIsDisplayed()
        }
    }

    @Test
    fun onboardingShowsPatchedCardsAndRunsItsStages() = openFromMenu<SwipexFragment>("Swipe bets") { activity, _ ->
        compose.onNodeWithText("How it works").performClick()
        idle()
        compose.waitForIdle()
        compose.onNodeWithText("Premier League · Totals · Total over 1.5 · 1.85", substring = true).assertExists()
        compose.onNodeWithText("Main game · Result · Win 1 · 2.40", substring = true).assertExists()
        compose.onNodeWithText("Swipe left to skip the event").assertExists()
        compose.onNodeWithText("Hint offset 75 dp").assertExists()
        compose.onNodeWithText("Next").performClick()
        // Each Next moves to the next stage, with idle(1) letting it run; the last idle(1) ends
        // the onboarding with the swipex screen still shown.
        idle(1)
        compose.onNodeWithText("Swipe right to bet").assertExists()
        compose.onNodeWithText("Hint offset -75 dp").assertExists()
        compose.onNodeWithText("Next").performClick()
        idle(1)
        compose.onNodeWithText("Set the sum of each bet: Bet sum", substring = true).assertExists()
        compose.onNodeWithText("Next").performClick()
        idle(1)
        compose.onNodeWithText("You can also bet with the buttons: Premier League 1.85").assertExists()
        idle(1)
        assertTrue(activity.shown() is SwipexFragment)
    }
}
