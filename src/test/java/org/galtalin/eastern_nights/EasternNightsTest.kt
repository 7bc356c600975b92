/*
 * Plays Eastern Nights from the menu: placing a bet, opening doors, taking the winnings or hitting
 * a trap, resuming a running game, and resetting through commands. Texts are polled until a line
 * with the expected prefix exists, because state changes arrive asynchronously. Money is read from
 * the first balance of account 1001, and running games are seeded in the backend stub.
 */
package org.galtalin.eastern_nights

import f41.BaseGameCommand
import f41.GameStopCommand
import fl2.GameState2
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.eastern_nights.presentation.game.EasternNightsFragment
import org.galtalin.eastern_nights.presentation.game.ResumeGameState
import org.galtalin.eastern_nights.presentation.game.TakingStepState
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.goodStakeClearsTheRefusal
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openMenuGame
import org.galtalin.main_menu.SectionTestKit.stake
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EasternNightsTest {
    /**
     * A getter, so every read sees the balance as it is after the last backend call.
     */
    private val money get() = app.component.balanceBackend.accounts.getValue(1001L).first().money
    private val backend get() = app.component.easternNightsBackend

    @Before
    fun setUp() {
        init()
        app.component.gamesBackend.catalogue[5L] = "Eastern Nights" to false
    }

    private fun open(signedIn: Boolean = true, block: (EasternNightsFragment) -> Unit) = openMenuGame("Eastern Nights", signedIn, block)

    /**
     * Sleeps 10 ms and idles the main looper before each try, and counts the text as shown once
     * text(prefix) stops throwing.
     */
    private fun EasternNightsFragment.shows(prefix: String) = waitFor { Thread.sleep(10); idle(); runCatching { text(prefix) }.isSuccess }

    @Test
    fun doorsAreOpenedUntilTheMoneyIsTakenOrATrap() = open { screen ->
        screen.shows("Place a bet")
        screen.click("Play")
        screen.shows("Step 1, x1.0, opened []")
        // Placing the bet already takes it from the balance.
        assertEquals(119.5, money, 0.0)
        screen.click("Door 2")
        screen.shows("Step 2, x1.9, opened [2]")
        assertEquals(false, screen.viewModel.animationEnd.value)
        screen.click("Take")
        screen.shows("You won 1.90 $")
        // 119.5 plus the 1.90 win gives 121.4; the 1e-9 tolerance absorbs floating point error in
        // the sum.
        assertEquals(121.4, money, 1e-9)
        // Taking the winnings removes the game from the backend.
        assertTrue(backend.games.isEmpty())
        screen.click("Play")
        screen.shows("Step 1")
        screen.click("Door 1")
        screen.shows("Trap behind door 1")
        // The balance is checked only after the trap animation has ended.
        waitFor { idle(); screen.viewModel.animationEnd.value }
        // 121.4 minus the lost stake gives 120.4.
        assertEquals(120.4, money, 1e-9)
    }

    @Test
    fun aGoodStakeAfterARefusedOneClearsTheErrorAtTheRoundsStart() = open { screen ->
        // A load of the running game (none here) that ends after a stake is typed keeps the stake.
        screen.stake("45")
        // Starts a resume load while the typed stake is still in place, then waits 300 ms and
        // idles so the load can end before the good stake is placed.
        screen.viewModel.addCommand(BaseGameCommand.ResumeGameCommand)
        Thread.sleep(300)
        idle()
        screen.goodStakeClearsTheRefusal("Play", "5", "Step 1")
    }

    @Test
    fun runningGameIsLoadedThenResumed() {
        // The backend holds running game 7 on balance 10011 at step 1 with coefficient 1.9 and
        // choice 1, which the screen shows as step 2 with door 2 opened.
        backend.games[7L] = GameState2(7L, 10011L, 2.0, GameBonus.DEFAULT_BONUS, 1, 1.9, 0.0, StatusBetEnum.UNDEFINED, listOf(1))
        open { screen ->
            screen.shows("Step 2, x1.9, opened [2]")
            screen.click("Resume")
            // The Resume click is confirmed through the view model state before
            // ResumeUnfinishedGameCommand is sent.
            waitFor { idle(); screen.viewModel.uiState.value is ResumeGameState }
            screen.viewModel.addCommand(BaseGameCommand.ResumeUnfinishedGameCommand)
            screen.shows("Step 2, x1.9")
            screen.click("Door 3")
            // A load from the opening still under way may draw the game it read before the step again: the step's state is read.
            waitFor { idle(); (screen.viewModel.uiState.value as? TakingStepState)?.state?.gameState?.run { "$step x$coefficient $choice" } == "2 x3.8 [1, 2]" }
        }
    }

    @Test
    fun betAndStopCommandsResetTheGame() = open { screen ->
        screen.click("Play")
        screen.shows("Step 1")
        screen.click("Bet")
        // Stopping after Bet returns the screen to Place a bet, so a door click then has no game
        // and the backend error is shown.
        screen.viewModel.addCommand(GameStopCommand)
        screen.shows("Place a bet")
        screen.click("Door 1")
        screen.shows("Error: No game")
    }

    @Test
    fun guestSeesTheError() = open(signedIn = false) { screen ->
        screen.shows("Error: ")
    }
}
