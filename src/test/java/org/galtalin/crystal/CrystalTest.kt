/*
 * Checks the crystal game, id 3, as a signed-in user. It covers the shown coefficients, bad data
 * from the backend, a paid round with its game commands, and the stake buttons. It also covers
 * recovery from a refused stake and the New game and Clear steps. Each test runs inside crystal,
 * which opens the game through WheelCrystalRouletteKit. Tests adjust backend.crystalCoeffs where
 * needed and read money to check the balance afterwards.
 */
package org.galtalin.crystal

import androidx.lifecycle.lifecycleScope
import crystalmodels.CrystalGameModel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.crystal.presentation.game.CrystalFragment
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.goodStakeClearsTheRefusal
import org.galtalin.main_menu.SectionTestKit.stake
import org.junit.Assert.*
import org.junit.Test

class CrystalTest : WheelCrystalRouletteKit() {
    private fun crystal(block: (CrystalFragment) -> Unit) = openGame(3L, true, block)

    @Test
    fun showsCoefficients() = crystal { it.waitForText("Coefficients: RED 0.5/1.0/2.0, BLUE 1.0/2.0/5.0") }

    @Test
    fun unknownCrystalIsBadData() {
        // An extra coefficient list under key "9" is expected to make loading fail with
        // BadDataResponseException instead of showing coefficients.
        backend.crystalCoeffs["9"] = listOf(1.0)
        crystal { it.waitForText("Error: BadDataResponseException") }
    }

    @Test
    fun playPaysThenFinishes() = crystal { screen ->
        val commands = mutableListOf<Any>()
        // Collection starts before Play, so GameStartedCommand is caught; toList keeps collecting
        // until the fragment's lifecycle scope is cancelled.
        screen.lifecycleScope.launch { screen.viewModel.gameCommandUseCase.observeCommand().toList(commands) }
        screen.click("Play")
        screen.waitForText("Win: 2.00")
        assertEquals(121.5, money, 0.0)
        val finished = GameFinishedCommand(2.0, StatusBetEnum.UNDEFINED, false, 121.5, 2.0, GameBonusType.NOTHING, 10011L)
        // containsAll ignores order and any other commands emitted between the start and the
        // finish.
        assertTrue(commands.containsAll(listOf(BaseGameCommand.GameStartedCommand, finished)))
    }

    @Test
    fun doubleAndHalfSetTheStakeThatPlaceBetPlays() = crystal { screen ->
        screen.waitForText("1.0")
        listOf("Double", "Double", "Half", "Place bet").forEach { screen.click(it) }
        screen.waitForText("Win: 4.00")
        assertEquals(122.5, money, 0.0)
    }

    @Test
    fun aGoodStakeAfterARefusedOneClearsTheError() = crystal { it.goodStakeClearsTheRefusal("Place bet", "10", "Win: 20.0") }

    @Test
    fun newGameResetsAndClearDrops() = crystal { screen ->
        backend.crystalCoeffs["1"] = listOf(0.5, 1.0, 1.1)
        screen.waitForText("1.0")
        screen.stake("3")
        screen.click("Play")
        screen.waitForText("Win: 3.30")
        screen.click("New game")
        // Each state's name is awaited as screen text, so both the reset and the idle state must
        // be rendered.
        screen.waitForText("GameStateReset")
        screen.click("Clear")
        screen.waitForText("GameStateIdle")
        // After Clear, the repository's current game is back to CrystalGameModel(0).
        assertEquals(CrystalGameModel(0), screen.viewModel.repository.currentGame)
    }
}
