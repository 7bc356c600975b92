/*
 * Tests the tile matching game screen, opened through openXGame with id 8 after signing in. game()
 * opens the screen and starts collecting every command that gameCommandUseCase emits into a list,
 * then passes the screen and that list to each test. Tests click buttons and tiles, wait with
 * settle for the visible text to change, and stage server state by editing
 * cardTilesDragonsBackend.tileGames. They then assert on the shown text, the balance, the
 * collected commands and the view model's flows.
 */
package org.galtalin.tile_matching

import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.lifecycleScope
import commands.PlayResult
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.core.domain.*
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.lucky_card.*
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.tile_matching.data.TileMatchingModel
import org.galtalin.tile_matching.presentation.game.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.galtalin.feature.office.payment.impl.presentation.PaymentFragment

@RunWith(RobolectricTestRunner::class)
class TileMatchingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = init()

    /**
     * Returns true when the text of any view under the fragment contains the given substring.
     */
    private fun TileMatchingFragment.has(text: String) = requireView().texts().any { text in it.text }

    /**
     * findViewWithTag returns null when no such tile exists, and tests rely on this to check
     * whether a field is shown.
     */
    private fun TileMatchingFragment.tile(row: Int, column: Int) = requireView().findViewWithTag<TextView>("tile_${row}_$column")

    /**
     * By default the screen counts as shown once the initial coefficient line appears, and the
     * default block does nothing, so a test can check opening alone.
     */
    private fun game(shown: TileMatchingFragment.() -> Boolean = { has("Coefficients: 0.25 0.5 1.0 2.0") }, block: (TileMatchingFragment, List<Any>) -> Unit = { _, _ -> }) {
        signIn()
        compose.openXGame(8L, shown) { _, screen ->
            val commands = mutableListOf<Any>()
            // Collection starts before block runs, so commands caused by the test's clicks are
            // captured; toList keeps collecting for as long as the screen's lifecycle scope lives.
            screen.lifecycleScope.launch { screen.viewModel.gameCommandUseCase.observeCommand().toList(commands) }
            block(screen, commands)
        }
    }

    @Test
    fun playStartsTheGameAndMatchesEndItWithItsResult() = game { screen, commands ->
        screen.click("Play")
        // Starting a game resets every coefficient to zero.
        settle { screen.has("Coefficients: 0.0 0.0 0.0 0.0") }
        screen.tile(0, 0).performClick()
        // The first move reveals a 3 in tile (0, 0) and raises the first coefficient to 0.75.
        settle { screen.has("Coefficients: 0.75 0.0 0.0 0.0") && screen.tile(0, 0).text == "3" }
        repeat(3) { screen.tile(2, 2).performClick() }
        // After these moves the game ends: the text shows a 1.50 win on a 1.0 bet, and Progress
        // reads true.
        settle { screen.has("Coefficients: 1.5 0.0 0.0 0.0\nWon 1.50 $, bet 1.0") && screen.has("Progress: true") }
        assertEquals(121.0, money, 0.0)
        // The finish command carries the win of 1.5, the new balance of 121.0, the bet of 1.0 and
        // game id 10011.
        assertTrue(GameFinishedCommand(1.5, StatusBetEnum.UNDEFINED, false, 121.0, 1.0, GameBonusType.NOTHING, 10011L) in commands)
        assertEquals(GameInProgress(false), screen.viewModel.gameInProgressFlow.value)
        // Puts a new active game with one cell and one move left under the same id, so that a
        // further click reaches the server again.
        app.component.cardTilesDragonsBackend.tileGames[10011L] = TileMatchingModel(10011L, gameField = listOf(listOf(9)), movesLeft = 1)
        screen.tile(0, 0).performClick()
        settle { screen.tile(0, 0).text == "9" }
        // The sleep and idle give any late emission time to arrive before the count is checked.
        Thread.sleep(200)
        idle()
        // Across the whole run, exactly one PlayResult must have been emitted.
        assertEquals(1, commands.count { it is PlayResult })
    }

    @Test
    fun openingShowsTheActiveGame() {
        // The game is staged before the screen opens, so the screen loads this active field and
        // not a new one.
        app.component.cardTilesDragonsBackend.tileGames[10011L] = TileMatchingModel(10011L, gameField = listOf(listOf(1), listOf(3)), movesLeft = 1)
        // The safe call is needed because tile (1, 0) is null until the staged field renders.
        game({ tile(1, 0)?.text == "3" })
    }

    @Test
    fun playAgainResetsAndReplenishOpensThePayment() = game { screen, commands ->
        screen.click("Play again")
        // Play again must emit both reset commands.
        assertTrue(BaseGameCommand.ResetCommand in commands && GameStateCommand.Reset in commands)
        screen.click("Replenish")
        // Replenish must navigate the activity to the payment screen.
        assertTrue((screen.requireActivity() as MainActivity).shown() is PaymentFragment)
    }

    @Test
    fun moveOnAGameTheServerDroppedShowsTheError() = game { screen, _ ->
        screen.click("Play")
        settle { screen.has("Coefficients: 0.0") }
        // With the map emptied, the next move refers to a game the backend no longer has.
        app.component.cardTilesDragonsBackend.tileGames.clear()
        screen.tile(1, 1).performClick()
        settle { screen.has("Error:") }
        screen.click("Play")
        // A fresh Play must show a field again and clear the error text.
        settle { screen.tile(1, 1) != null && !screen.has("Error:") }
    }

    @Test
    fun everyPlaceBetShowsItsFieldAndNoneResetsIt() = game { screen, commands ->
        repeat(3) {
            screen.click("Place bet")
            // Each Place bet must bring up a field with a tile at (3, 3).
            settle { screen.tile(3, 3) != null }
        }
        // None of the three bets may emit a state reset.
        assertFalse(GameStateCommand.Reset in commands)
    }
}
