/*
 * Robolectric tests for the Games Mania screen. openGame signs in unless told not to, may replace
 * the backend's cells before opening the game from the menu, and idles before the test body. money
 * reads the first account of user 1001, which starts at 120.5. Each Play must deduct the bet
 * panel's stake: 1.0 by default and 5.0 after stake("5"). Further tests check the card text, the
 * Help button's visibility, the result dialog, and the commands published through
 * gameCommandUseCase.
 */
package org.galtalin.games_mania

import android.view.View
import androidx.lifecycle.lifecycleScope
import commands.BaseGameCommand
import commands.GameFinishedCommand
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_mania.presentation.game.GamesManiaFragment
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.goodStakeClearsTheRefusal
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.stake
import org.galtalin.main_menu.SectionTestKit.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamesManiaTest {
    /**
     * A getter, so each read sees the balance after the latest Play. getValue throws if user 1001
     * has no accounts.
     */
    private val money get() = app.component.balanceBackend.accounts.getValue(1001L).first().money

    @Before
    fun setUp() = init()

    private fun openGame(cells: List<Double>? = null, signedIn: Boolean = true, block: (GamesManiaFragment) -> Unit) {
        if (signedIn) signIn()
        // The cells are set before opening, so the first card shown is built from them.
        cells?.let { app.component.gamesManiaBackend.cells = it }
        openFromMenu<GamesManiaFragment>("Games Mania") { _, screen -> idle(); block(screen) }
    }

    @Test
    fun playRunsOnlyOnline() = openGame { screen ->
        setConnected(false)
        // Offline, Play leaves the balance at 120.5. Online, it takes the default 1.0 stake: 120.5
        // - 1.0 = 119.5.
        screen.click("Play")
        assertEquals(120.5, money, 0.0)
        setConnected(true)
        screen.click("Play")
        assertEquals(119.5, money, 0.0)
    }

    @Test
    fun cardIsPlayedForTheStakeOfTheBetPanel() = openGame { screen ->
        screen.stake("5")
        screen.click("Play")
        // A stake of 5 gives 120.5 - 5 = 115.5.
        assertEquals(115.5, money, 0.0)
    }

    @Test
    fun aGoodPlayAfterARefusedStakeClearsTheError() = openGame { it.goodStakeClearsTheRefusal("Play", "5", "No win") }

    @Test
    fun openingShowsTheCardWithItsHelpButton() = openGame { screen ->
        screen.text("Card: 0.0 2.0 0.0 5.0, pairs 0")
        assertEquals(View.VISIBLE, screen.text("Help").visibility)
    }

    @Test
    fun finishedGameIsReportedThenReset() = openGame(listOf(2.0, 0.0)) { screen ->
        val commands = mutableListOf<Any>()
        // Collection starts in the fragment's scope before the click, so commands emitted by Play
        // are captured. toList keeps collecting until the scope ends.
        screen.lifecycleScope.launch { screen.viewModel.gameCommandUseCase.observeCommand().toList(commands) }
        screen.click("Play")
        val finished = GameFinishedCommand(StatusBetEnum.UNDEFINED, false, 2.0, 2.0, "x2.0", GameBonusType.NOTHING, "$")
        // containsAll ignores order and extra commands. The message prints everything collected
        // when the check fails.
        assertTrue(commands.toString(), commands.containsAll(listOf(finished, BaseGameCommand.ResetCommand)))
    }

    @Test
    fun resultDialogShowsTheWinThenResetsTheFinishedCard() = openGame(listOf(2.0, 0.0)) { screen ->
        screen.click("Play")
        // With cells 2.0 and 0.0, the first Play reports a 2.00 $ win. The next Play shows "No
        // win" and a card with one pair, and hides Help.
        screen.text("You won 2.00 $")
        screen.click("Play")
        screen.text("No win")
        screen.text("Card: 2.0 0.0, pairs 1")
        assertEquals(View.GONE, screen.text("Help").visibility)
    }

    @Test
    fun guestWithoutABalanceSeesTheSignInError() = openGame(signedIn = false) { screen ->
        screen.text("Error: User is not authorized")
    }
}
