package org.galtalin.african_roulette

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.galtalin.african_roulette.presentation.game.AfricanRouletteFragment
import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.crystal.WheelCrystalRouletteKit.money
import org.galtalin.crystal.WheelCrystalRouletteKit.openGame
import org.galtalin.crystal.WheelCrystalRouletteKit.waitForText
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AfricanRouletteTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun setUp() = init()

    private fun roulette(vararg clicks: String, signedIn: Boolean = true, block: (AfricanRouletteFragment) -> Unit) =
        compose.openGame<AfricanRouletteFragment>(7L, signedIn) { screen -> clicks.forEach { screen.click(it) }; block(screen) }

    @Test
    fun betOnATypeReplacesItsBetAndLowersTheLimit() = roulette("Bet 10", "On RED", "Bet 10", "On BLACK", "Bet 10", "On RED", "Bet 10") { screen ->
        screen.waitForText("Bets: RED 10.0 $ NOTHING, BLACK 10.0 $ NOTHING")
        screen.waitForText("Left to bet: 80.0")
        screen.waitForText("Bet placed")
    }

    @Test
    fun startWithoutBetsAsksForOneElseShowsTheBalance() = roulette("Start") { screen ->
        screen.waitForText("Place a bet first")
        screen.click("On ZERO")
        screen.click("Start")
        screen.waitForText("Balance: 120.5 $")
    }

    @Test
    fun spinPaysThenReportsTheFinishedGame() = roulette("On RED", "Bet 10", "Start") { screen ->
        val commands = mutableListOf<Any>()
        screen.lifecycleScope.launch { screen.viewModel.gameCommandUseCase.observeCommand().toList(commands) }
        screen.click("Spin")
        screen.waitForText("Win: 20.0 $ (round over)")
        assertEquals(130.5, money, 0.0)
        assertTrue(GameFinishedCommand(20.0, StatusBetEnum.UNDEFINED, false, 130.5, 2.0, GameBonusType.NOTHING, 10011L) in commands)
    }

    @Test
    fun bonusCommandsResetOrStripTheBets() = roulette("On RED", "Bonus DOUBLE_BONUS", "Bet 10", "Bonus NOTHING") { screen ->
        screen.waitForText("Bets: RED 10.0 $ NOTHING")
        screen.click("Bonus FREE_BET")
        screen.click("Bet 10")
        screen.waitForText("Bets: ZERO 10.0 $ FREE_BET")
        screen.click("Bonus NOTHING")
        screen.waitForText("Bets: ")
        assertEquals(GameState.FINISHED, screen.viewModel.gameStateUseCase())
    }

    @Test
    fun spinSignedOutShowsTheError() = roulette("On RED", "Bet 10", "Spin", signedIn = false) { it.waitForText("Error: User is not authorized") }
}
