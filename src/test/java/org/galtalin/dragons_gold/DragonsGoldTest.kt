/*
 * Plays Dragons Gold through the shared X-game opener after signing in, pressing buttons and
 * waiting until the screen's texts start with the expected line. The tests cover a full round with
 * a win, a loss on a dragon cell, a refused stake and restoring a game that the backend already
 * holds. Balances are read from the shared balance backend.
 */
package org.galtalin.dragons_gold

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import gamemodels.GameState2
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.dragons_gold.presentation.game.DragonsGoldFragment
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.lucky_card.*
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.goodStakeClearsTheRefusal
import org.galtalin.main_menu.SectionTestKit.texts
import org.junit.Assert.assertEquals
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DragonsGoldTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = init()

    /**
     * Prefix match, so a caller can wait for part of a line such as "Row 1".
     */
    private fun DragonsGoldFragment.shows(text: String) = requireView().texts().any { it.text.startsWith(text) }

    private fun game(block: DragonsGoldFragment.() -> Unit) {
        signIn()
        // Game id 4 is opened and the block runs with the fragment as its receiver.
        compose.openXGame<DragonsGoldFragment>(4L) { _, screen -> screen.block() }
    }

    private fun DragonsGoldFragment.step(button: String, text: String) {
        click(button)
        // Waits until the expected text appears, because the click's result arrives after
        // asynchronous work and animation.
        settle { shows(text) }
    }

    @Test
    fun playStepsARowAndTakesTheWinnings() = game {
        settle { viewModel.actualCurrency == "$" }
        step("Play", "Row 1, cells [], win 0.00 $")
        step("Cell 0", "Row 2, cells [0], win 1.50 $")
        step("Take", "Result: UNDEFINED, win 1.50, dragons [2, 0, 3, 1]")
        // This 121.0 and the 119.5 after the loss below differ by exactly the 1.50 won here.
        assertEquals(121.0, money, 0.0)
    }

    @Test
    fun dragonsCellLosesAndShowsTheResultAfterItsAnimation() = game {
        step("Play", "Row 1")
        step("Cell 2", "Result: LOSE, win 0.00, dragons [2, 0, 3, 1]")
        assertEquals(119.5, money, 0.0)
    }

    @Test
    fun aGoodStakeAfterARefusedOneShowsItsGameNotTheError() = game {
        goodStakeClearsTheRefusal("Play", "5", "Row 1, cells [], win 0.00 $")
        // After the refused stake and then the good stake of 5, the first balance of account 1001
        // is expected to be 25.0.
        assertEquals(25.0, app.component.balanceBackend.accounts.getValue(1001L)[0].money, 0.0)
    }

    @Test
    fun unfinishedGameIsRestoredOnOpening() {
        // An unfinished game stored for account 1001 before opening is expected to show its second
        // row with cell 0 chosen and 1.50 won.
        app.component.cardTilesDragonsBackend.dragonGames[1001L] =
            GameState2(1L, 1, 1.0, 1.5, StatusBetEnum.UNDEFINED, 119.5, listOf(1.5), listOf(0), emptyList(), GameBonus.DEFAULT_BONUS, listOf(4))
        game { settle { shows("Row 2, cells [0], win 1.50 $") } }
    }
}
