package org.galtalin.lucky_card

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.*
import androidx.fragment.app.Fragment
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.games_list.features.games.list.screen.OneXGamesListFragment
import org.galtalin.lucky_card.presentation.LuckyCardFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shows
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.stake
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.assertEquals
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Waits on the main looper for [condition], giving the game's background work real time too. */
fun settle(condition: () -> Boolean) = waitFor { Thread.sleep(20); condition() }

/**
 * Reads the money of the first account of user 1001 from the balance stub, so the tests can check
 * the stored balance after rounds.
 */
val money get() = app.component.balanceBackend.accounts.getValue(1001L).first().money

/**
 * The cast to F is unchecked because the caller names the fragment type. A wrong type fails at the
 * cast inside openXGame.
 */
@Suppress("UNCHECKED_CAST")
fun <F : Fragment> ComposeTestRule.openXGame(gameId: Long, shown: F.() -> Boolean = { true }, block: (MainActivity, F) -> Unit) =
    openFromMenu<OneXGamesListFragment>("1xGames") { activity, _ ->
        waitForIdle()
        // The grid item may not be composed yet, so the grid scrolls to the item's tag before
        // clicking it.
        onNodeWithTag("games_grid").performScrollToNode(hasTestTag("games_item_$gameId"))
        onNodeWithTag("games_item_$gameId").performClick()
        idle()
        val screen = activity.shown() as F
        // shown() may throw while the game view is still being built, so a throw counts as not
        // ready and the wait continues.
        settle { runCatching { screen.shown() }.getOrDefault(false) }
        block(activity, screen)
    }

@RunWith(RobolectricTestRunner::class)
class LuckyCardTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = init()

    @Test
    fun playButtonPlaysTheCardBetOnTheAccount() {
        signIn()
        compose.openXGame<LuckyCardFragment>(11L) { _, screen ->
            screen.click("RED")
            // A winning RED pick gives 120.50 - 1 + 2.00 = 121.50; a losing CLUBS pick gives
            // 121.50 - 1 = 120.50.
            screen.text("Card: Q of HEARTS, win 2.00, balance 121.50")
            screen.click("CLUBS")
            screen.text("Card: 7 of SPADES, win 0.00, balance 120.50")
            assertEquals(120.5, money, 0.0)
        }
    }

    @Test
    fun balanceLineShowsTheAccountsMoneyAfterEachRound() {
        signIn()
        compose.openXGame<LuckyCardFragment>(11L) { _, screen ->
            screen.shows("Account: Main account, 120.50 $")
            screen.click("RED")
            screen.shows("Account: Main account, 121.50 $")
            screen.click("Use Bonus")
            screen.click("Use Main")
            // Switching to the bonus account and back leaves the main account's line at its
            // post-round value.
            screen.shows("Account: Main account, 121.50 $")
        }
    }

    @Test
    fun theCheckedStakeIsPlayedOnlyWhereTheChecksAllowAndNoAccountGoesBelowZero() {
        signIn()
        val accounts = app.component.balanceBackend.accounts.getValue(1001L)
        // The second account is given 0.5 so that a bet placed on it cannot be covered.
        accounts[1] = accounts[1].copy(money = 0.5)
        compose.openXGame<LuckyCardFragment>(11L) { _, screen ->
            screen.stake("500")
            screen.click("RED")
            // 120.50 - 100 + 200.00 = 220.50, so the 500 entered is played as a stake of 100.
            screen.text("Card: Q of HEARTS, win 200.00, balance 220.50")
            screen.stake("")
            screen.click("BLACK")
            // An empty stake falls back to 1: 220.50 - 1 + 2.00 = 221.50.
            screen.text("Card: 7 of SPADES, win 2.00, balance 221.50")
            screen.click("Use Bonus")
            screen.click("Double")
            screen.click("Place bet")
            screen.stake("50")
            screen.click("RED")
            screen.shows("Error: Insufficient funds")
            // The failed bonus bet must leave the 0.5 untouched, so no account goes below zero.
            assertEquals(0.5, accounts[1].money, 0.0)
        }
    }

    @Test
    fun placeBetPlaysTheLastChoiceAgainAndPlayAgainClearsTheCard() {
        signIn()
        compose.openXGame<LuckyCardFragment>(11L) { _, screen ->
            screen.click("HEARTS")
            // Place bet replays the last pick, HEARTS, which loses against the 7 of SPADES.
            screen.click("Place bet")
            screen.text("Card: 7 of SPADES, win 0.00")
            screen.click("Play again")
            // After Play again, no TextView starts with "Card:", so the result line is removed
            // rather than blanked.
            waitFor { screen.requireView().texts().none { it.text.startsWith("Card:") } }
        }
    }

    @Test
    fun stakeFieldSetsTheSumTheCardIsPlayedFor() {
        signIn()
        compose.openXGame<LuckyCardFragment>(11L) { _, screen ->
            screen.stake("1.1")
            screen.click("RED")
            // A stake of 1.1 gives 120.50 - 1.1 + 2.20 = 121.60, so the win scales with the stake.
            assertEquals("Card: Q of HEARTS, win 2.20, balance 121.60", screen.text("Card: ").text.toString())
        }
    }
}
