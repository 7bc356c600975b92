/*
 * Opens the Domino game from the menu and checks its balance panel, bonus handling, progress
 * indicator and end-of-game buttons. Commands are pushed straight into the view model, and each
 * test then waits for the expected summary text. Accounts come from the shared balance backend,
 * where account 1001 holds the list of balances that the game picks from.
 */
package org.galtalin.domino

import androidx.lifecycle.lifecycleScope
import commands.AccountChanged
import commands.BonusCommand
import commands.BonusReset
import commands.BonusTypeChanged
import commands.GameCommands
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameState
import org.galtalin.domino.presentation.end_game.DominoFragment
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openMenuGame
import org.galtalin.main_menu.SectionTestKit.shows
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.galtalin.feature.office.payment.impl.presentation.PaymentFragment

@RunWith(RobolectricTestRunner::class)
class DominoTest {
    @Before
    fun setUp() {
        init()
        // Registers game 9 under the name Domino so the menu has an entry that openMenuGame can
        // find.
        app.component.gamesBackend.catalogue[9L] = "Domino" to false
    }

    private fun open(signedIn: Boolean = true, block: (DominoFragment) -> Unit) = openMenuGame("Domino", signedIn, block)

    @Test
    fun accountChangeReloadsTheBalanceItIsPlayedOn() = open { screen ->
        screen.shows("Balance 120.50 $, NOTHING, free bet on")
        val accounts = app.component.balanceBackend.accounts.getValue(1001L)
        // 0.1 + 0.2 is not exactly 0.3 in floating point, so this checks that the balance is still
        // shown rounded as 0.30.
        accounts[1] = accounts[1].copy(money = 0.1 + 0.2)
        screen.viewModel.addCommand(AccountChanged(accounts[1]))
        screen.shows("Balance 0.30 $")
        // The balance in use must now be the one with id 10012, the second entry of account 1001.
        assertEquals(10012L, screen.viewModel.session.currentBalance()?.id)
    }

    @Test
    fun balancePanelPicksTheAccountTheGameIsPlayedOn() = open { screen ->
        screen.click("Use Bonus account")
        screen.shows("Balance 20.00 $")
    }

    @Test
    fun bonusAndBetCommandsSetTheBonusAndShowProgress() = open { screen ->
        screen.viewModel.session.bonus.value = GameBonus(4, GameBonusType.FREE_BET)
        // The bonus is set on the session before Started is sent, so the command reads FREE_BET
        // rather than NOTHING.
        screen.viewModel.addCommand(BonusCommand.Started)
        screen.shows("Balance 120.50 $, FREE_BET, free bet on")
        screen.viewModel.addCommand(BonusTypeChanged(GameBonusType.FREE_BET))
        screen.shows("Balance 120.50 $, FREE_BET, free bet off")
        assertEquals(false, screen.viewModel.progress.value.show)
        // The loading flag appears only after a bet count change, while the progress shown just
        // before was false.
        screen.viewModel.addCommand(GameCommands.BetCountChanged)
        screen.shows("Balance 120.50 $, FREE_BET, free bet off, loading")
        screen.viewModel.session.bonus.value = GameBonus.DEFAULT_BONUS
        screen.viewModel.addCommand(BonusReset)
        screen.shows("Balance 120.50 $, NOTHING")
    }

    @Test
    fun playAgainResetsAndTopUpOpensThePayment() = open { screen ->
        val commands = mutableListOf<Any>()
        // Collects every game command into the list for as long as the fragment's lifecycle scope
        // lives, so the later reset can be found there.
        screen.lifecycleScope.launch { screen.viewModel.gameCommandUseCase.observeCommand().toList(commands) }
        // Marks the game as ended so that Play again has a state to reset to GameState.DEFAULT.
        screen.viewModel.session.gameStateUseCase.update(false)
        screen.click("Play again")
        assertEquals(GameState.DEFAULT, screen.viewModel.session.state)
        assertTrue(BaseGameCommand.ResetCommand in commands)
        screen.click("Top up")
        val activity = screen.requireActivity() as MainActivity
        waitFor { activity.shown() is PaymentFragment }
        // The payment screen must receive the id of the balance the game was played on, 10011, as
        // its balanceId argument.
        assertEquals(10011L, activity.shown().requireArguments().getLong("balanceId"))
    }

    @Test
    fun guestSeesTheError() = open(signedIn = false) { screen ->
        screen.shows("Error: ")
    }
}
