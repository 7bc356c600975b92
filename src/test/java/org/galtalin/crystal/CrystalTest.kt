package org.galtalin.crystal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.lifecycleScope
import crystalmodels.CrystalGameModel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.crystal.WheelCrystalRouletteKit.money
import org.galtalin.crystal.WheelCrystalRouletteKit.openGame
import org.galtalin.crystal.WheelCrystalRouletteKit.waitForText
import org.galtalin.crystal.presentation.game.CrystalFragment
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrystalTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun setUp() = init()

    private fun crystal(block: (CrystalFragment) -> Unit) = compose.openGame(3L, true, block)

    @Test
    fun openingShowsTheCoefficientsTable() = crystal { it.waitForText("Coefficients: RED 0.5/1.0/2.0, BLUE 1.0/2.0/5.0") }

    @Test
    fun unknownCrystalRejectsTheTable() {
        app.component.wheelCrystalRouletteBackend.crystalCoeffs["9"] = listOf(1.0)
        crystal { it.waitForText("Error: BadDataResponseException") }
    }

    @Test
    fun playPaysTheRoundThenFinishesIt() = crystal { screen ->
        val commands = mutableListOf<Any>()
        screen.lifecycleScope.launch { screen.viewModel.gameCommandUseCase.observeCommand().toList(commands) }
        screen.click("Play")
        screen.waitForText("Win: 2.0")
        assertEquals(121.5, money, 0.0)
        val finished = GameFinishedCommand(2.0, StatusBetEnum.UNDEFINED, false, 121.5, 2.0, GameBonusType.NOTHING, 10011L)
        assertTrue(commands.containsAll(listOf(BaseGameCommand.GameStartedCommand, finished)))
    }

    @Test
    fun newGameResetsAndClearDropsTheRound() = crystal { screen ->
        screen.click("Play")
        screen.click("New game")
        screen.waitForText("GameStateReset")
        screen.click("Clear")
        screen.waitForText("GameStateIdle")
        assertEquals(CrystalGameModel(0), screen.viewModel.repository.currentGame)
    }
}
