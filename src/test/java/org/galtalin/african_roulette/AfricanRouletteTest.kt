/*
 * Drives the African roulette screen on top of WheelCrystalRouletteKit: each test opens game 7,
 * stakes 10, taps labelled buttons and waits for the screen's text. The tests cover bets, start,
 * spin, replay and bonus switching, along with the balance change and the finish command.
 */
package org.galtalin.african_roulette

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.galtalin.african_roulette.domain.models.AfricanRouletteBetType.RED
import org.galtalin.african_roulette.presentation.game.AfricanRouletteFragment
import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.crystal.WheelCrystalRouletteKit
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.stake
import org.junit.Assert.*
import org.junit.Test

class AfricanRouletteTest : WheelCrystalRouletteKit() {
    /**
     * Clicks run after the stake is set and in the order given, so the vararg order is the tap
     * order.
     */
    private fun roulette(vararg clicks: String, signedIn: Boolean = true, block: (AfricanRouletteFragment) -> Unit) =
        openGame<AfricanRouletteFragment>(7L, signedIn) { screen -> screen.stake("10"); clicks.forEach { screen.click(it) }; block(screen) }

    @Test
    fun betReplacesSameTypeAndLowersLimit() = roulette("Add bet", "On RED", "Add bet", "On BLACK", "Add bet", "On RED", "Add bet") { screen ->
        screen.waitForText("Bets: RED 10.0 $ NOTHING, BLACK 10.0 $ NOTHING", "Left to bet: 80.0", "Bet placed")
    }

    @Test
    fun startNeedsABet() = roulette("Start") { screen ->
        screen.waitForText("Place a bet first")
        // Once ZERO is picked, Start goes through and shows the 120.50 balance.
        screen.click("On ZERO")
        screen.click("Start")
        screen.waitForText("Balance: 120.50 $")
    }

    @Test
    fun spinPaysThenFinishes() = roulette("On RED", "Add bet", "Start") { screen ->
        val commands = mutableListOf<Any>()
        // Collecting starts before Spin, so the finish command ends up in commands.
        screen.lifecycleScope.launch { screen.viewModel.gameCommandUseCase.observeCommand().toList(commands) }
        screen.click("Spin")
        screen.waitForText("Win: 20.00 $ (round over)")
        // 120.5 minus the 10 stake plus the 20 win gives 130.5; the command carries the win, that
        // balance, coefficient 2.0 and account 10011.
        assertEquals(130.5, money, 0.0)
        assertTrue(GameFinishedCommand(20.0, StatusBetEnum.UNDEFINED, false, 130.5, 2.0, GameBonusType.NOTHING, 10011L) in commands)
    }

    @Test
    fun playAgainClearsTheTable() = roulette("On RED", "Add bet", "Start") { screen ->
        backend.rouletteCoeffs[RED] = 1.1
        screen.click("Spin")
        screen.waitForText("Win: 11.00 $ (round over)")
        screen.click("Play again")
        screen.waitForText("Bets: ")
        screen.waitForText("Left to bet: 100.0")
    }

    @Test
    fun bonusesResetOrStripBets() = roulette("On RED", "Bonus DOUBLE_BONUS", "Add bet", "Bonus NOTHING") { screen ->
        screen.waitForText("Bets: RED 10.0 $ NOTHING")
        screen.click("Bonus FREE_BET")
        screen.click("Add bet")
        // Under FREE_BET only a ZERO bet tagged FREE_BET is left, and the earlier RED bet is gone.
        screen.waitForText("Bets: ZERO 10.0 $ FREE_BET")
        screen.click("Bonus NOTHING")
        screen.waitForText("Bets: ")
        assertEquals(GameState.FINISHED, screen.viewModel.gameStateUseCase())
    }

    @Test
    fun spinErrorIsShown() = roulette("On RED", "Add bet", "Spin", signedIn = false) { it.waitForText("Error: User is not authorized") }
}
