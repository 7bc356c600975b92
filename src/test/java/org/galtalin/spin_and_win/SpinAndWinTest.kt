/*
 * Robolectric tests for the Spin and Win game opened from the menu, covering placed bets, the
 * balance, the spin result and how game commands keep or clear the round. setUp registers game 10
 * in the fake games catalogue after init. Each test opens the game with openMenuGame and asserts
 * on the screen's text with shows. money reads the first account of user 1001 in the fake balance
 * backend. The figures are consistent: with no bets the balance stays 120.5, two 1.0 bets leave
 * 118.50, and a 2.00 win brings it back to 120.5.
 */
package org.galtalin.spin_and_win

import org.galtalin.client1.features.main.MainActivity
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameResultCommand
import org.galtalin.core.domain.GameStopCommand
import org.galtalin.core.domain.ShowBonusCommand
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openMenuGame
import org.galtalin.main_menu.SectionTestKit.shows
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.spin_and_win.presentation.game.GamesLoadedState
import org.galtalin.spin_and_win.presentation.game.HighlightedSectorsState
import org.galtalin.spin_and_win.presentation.game.SpinAndWinFragment
import org.galtalin.spin_and_win.presentation.game.SpinAndWinGameStateSignal
import org.galtalin.feature.office.payment.impl.presentation.PaymentFragment
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpinAndWinTest {
    /**
     * Read live on each access; getValue throws if the backend has no accounts for 1001.
     */
    private val money get() = app.component.balanceBackend.accounts.getValue(1001L).first().money

    @Before
    fun setUp() {
        init()
        app.component.gamesBackend.catalogue[10L] = "Spin and Win" to false
    }

    /**
     * Tests open signed in unless they pass signedIn = false.
     */
    private fun open(signedIn: Boolean = true, block: (SpinAndWinFragment) -> Unit) = openMenuGame("Spin and Win", signedIn, block)

    /**
     * Selects the sector, then places a single bet on it.
     */
    private fun SpinAndWinFragment.bet(type: String) {
        click(type)
        click("Bet")
    }

    @Test
    fun betsOnSectorsThenTheSpinHighlightsTheWin() = open { screen ->
        screen.bet("X4")
        // A second bet on X4 is not added again: the placed list still shows one X4 at 1.0.
        screen.bet("X4")
        screen.bet("X2")
        screen.shows("Placed: X4 1.0, X2 1.0")
        // Two stakes of 1.0 taken from 120.5 leave 118.50.
        screen.shows("Balance 118.50, sector X2")
        screen.click("Spin")
        screen.shows("Won on X2, 2.00")
        // 118.50 plus the 2.00 won on X2 gives 120.5.
        assertEquals(120.5, money, 0.0)
        // The bets are listed in the order placed, so only X2, the second one, is active after the
        // spin.
        assertEquals(listOf(false, true), (screen.viewModel.sectorsState.value as HighlightedSectorsState).bets.map { it.isActive })
        assertEquals(SpinAndWinGameStateSignal(true), screen.viewModel.gameState.value)
    }

    @Test
    fun idleWithoutBetsAndBetsRestoredOnReturn() {
        open { screen ->
            screen.shows("Placed:  (idle)")
            screen.bet("X5")
        }
        // A second launch of the game still shows the X5 bet and a balance of 119.5, which is
        // 120.5 minus the 1.0 stake.
        open { screen ->
            screen.shows("Placed: X5 1.0")
            assertEquals(GamesLoadedState(screen.viewModel.repository.bets.value), screen.viewModel.betState.value)
            screen.shows("Balance 119.5")
        }
    }

    @Test
    fun commandsKeepOrResetTheRound() = open { screen ->
        screen.bet("X7")
        // A bonus, a stop and a lost result leave the X7 bet on screen. The next bet then shows
        // alone as X2, and only GameStateCommand brings the panel back to idle.
        screen.viewModel.commandUseCase(ShowBonusCommand(GameBonus(3, GameBonusType.FREE_BET)))
        screen.viewModel.commandUseCase(GameStopCommand)
        screen.viewModel.commandUseCase(GameResultCommand(0.0, GameBonusType.NOTHING, StatusBetEnum.LOSE, true, 1))
        screen.shows("Placed: X7 1.0")
        screen.bet("X2")
        screen.shows("Placed: X2 1.0")
        screen.viewModel.commandUseCase(BaseGameCommand.GameStateCommand)
        screen.shows("Placed:  (idle)")
    }

    @Test
    fun endGamePanelStartsANewRoundOrOpensTheTopUp() = open { screen ->
        screen.bet("X7")
        // "Play again" clears the bets to idle, and "Top up" leads to PaymentFragment.
        screen.click("Play again")
        screen.shows("Placed:  (idle)")
        screen.click("Top up")
        waitFor { (screen.requireActivity() as MainActivity).shown() is PaymentFragment }
    }

    @Test
    fun spinWithoutBetsShowsTheError() = open { screen ->
        screen.click("Spin")
        // A spin with no bets only shows the error and takes nothing from the balance.
        screen.shows("Error: No bets")
        assertEquals(120.5, money, 0.0)
    }
}
