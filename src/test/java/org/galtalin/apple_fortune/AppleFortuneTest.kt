/*
 * Plays the Apple Fortune game through its menu entry with the section test kit, checking the
 * screen text, the view model's animation type and session state, and the first account balance of
 * user 1001 on the fake balance backend. open wraps openMenuGame and is signed in unless told
 * otherwise. money is read from the backend at every use, so balances can be compared before and
 * after each step. One test restores a game already stored on the backend, one drives the view
 * model directly with bet-panel commands, and one plays as a guest.
 */
package org.galtalin.apple_fortune

import android.view.View
import commands.BaseGameCommand
import gamestate.AppleFortuneGameState
import org.galtalin.apple_fortune.presentation.game.AppleFortuneFragment
import org.galtalin.apple_fortune.presentation.models.AppleFortuneGameAnimationType
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openMenuGame
import org.galtalin.main_menu.SectionTestKit.shows
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppleFortuneTest {
    /**
     * A getter rather than a stored value, so every read sees the backend's current balance.
     */
    private val money get() = app.component.balanceBackend.accounts.getValue(1001L).first().money

    @Before
    fun setUp() = init()

    private fun open(signedIn: Boolean = true, block: (AppleFortuneFragment) -> Unit) = openMenuGame("Apple Fortune", signedIn, block)

    @Test
    fun applesArePickedUntilTheMoneyIsTakenOrARottenOne() = open { screen ->
        screen.click("Play")
        screen.shows("Row 1, x1.0, picked []")
        // Play takes the 1.0 stake from the balance, 120.5 down to 119.5; taking the win then adds
        // 1.20, giving 120.7.
        assertEquals(119.5, money, 0.0)
        screen.click("Apple 2")
        screen.shows("Row 2, x1.2, picked [1]")
        assertEquals(AppleFortuneGameAnimationType.CELL_IN_MOVE, screen.viewModel.animationType.value)
        screen.click("Take")
        screen.shows("You won 1.20 $")
        assertEquals(120.7, money, 1e-9)
        assertEquals(GameState.FINISHED, screen.viewModel.session.state)
        screen.click("Play")
        screen.shows("Row 1")
        screen.click("Apple 1")
        screen.shows("Rotten apple in row 1")
        assertEquals(AppleFortuneGameAnimationType.SHOW_RESULT_CELLS, screen.viewModel.animationType.value)
        // The rotten apple keeps the second stake: 120.7 − 1.0 = 119.7.
        assertEquals(119.7, money, 1e-9)
    }

    @Test
    fun runningGameIsRestoredWithItsBetAndCurrency() {
        // A running game stored under account 10011 is shown on open with its stake of 5.0 and its
        // x1.5, so taking it pays 5.0 × 1.5 = 7.50.
        app.component.appleFortuneBackend.games[10011L] = AppleFortuneGameState(
            10011L, 2, 5.0, 0.0, StatusBetEnum.UNDEFINED, 1.5, listOf(1.2, 1.5, 2.5), listOf(4, 4), listOf(0, 1), GameBonus.DEFAULT_BONUS, emptyList(),
        )
        open { screen ->
            screen.shows("Row 3, x1.5, picked [4, 4]")
            assertEquals(AppleFortuneGameAnimationType.RESTORE_CELL_IN_MOVE, screen.viewModel.animationType.value)
            assertEquals("$", screen.viewModel.actualCurrency)
            assertEquals("Stake 5.0", screen.text("Stake").text)
            screen.click("Take")
            screen.shows("You won 7.50 $")
        }
        // Taking the money removes the finished game from the backend.
        assertTrue(app.component.appleFortuneBackend.games.isEmpty())
    }

    @Test
    fun betPanelCommandsShowHideAndClearTheBet() = open { screen ->
        screen.viewModel.updateBet(3.0)
        screen.viewModel.send(BaseGameCommand.HideBet)
        idle()
        assertEquals(View.GONE, screen.text("Stake 3.0").visibility)
        screen.viewModel.send(BaseGameCommand.ClearBet)
        screen.viewModel.send(BaseGameCommand.ShowBet)
        idle()
        assertEquals(View.VISIBLE, screen.text("Stake 1.0").visibility)
        screen.click("Play")
        screen.shows("Row 1")
        screen.click("Apple 2")
        // ResetAnimation puts the animation back to DEFAULT after the pick.
        screen.viewModel.send(BaseGameCommand.ResetAnimation)
        idle()
        assertEquals(AppleFortuneGameAnimationType.DEFAULT, screen.viewModel.animationType.value)
        // Bet during a running game leaves the session in process; Finish then ends it with the
        // win.
        screen.click("Bet")
        assertEquals(GameState.IN_PROCESS, screen.viewModel.session.state)
        screen.viewModel.send(BaseGameCommand.Finish)
        screen.shows("You won 1.20 $")
        screen.click("Bet")
        // A Bet after finishing brings the session back to DEFAULT, which is waited for because it
        // does not arrive at once.
        waitFor { screen.viewModel.session.state == GameState.DEFAULT }
        screen.click("New game")
        screen.shows("Place a bet")
        // New game resets the step counter to 0.
        assertEquals(0, screen.viewModel.gameStateHolder.getValue().actionStep)
    }

    @Test
    fun guestSeesTheBalanceError() = open(signedIn = false) { screen ->
        screen.shows("Error: ")
        screen.click("Play")
        assertEquals(120.5, money, 0.0)
    }
}
