/*
 * Covers the sport cashback screen opened from the main menu for a signed-in user. It checks the
 * amount and transfer history loaded from the component's cashback backend and the empty state. It
 * also checks that a transfer zeroes the cashback and credits the account held in the balance
 * backend.
 */
package org.galtalin.coinplay_sport_cashback_impl

import org.galtalin.coinplay_sport_cashback_impl.presentation.CoinplaySportCashbackFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoinplaySportCashbackTest {
    @Before
    fun setUp() {
        init()
        signIn()
    }

    /**
     * Idles before handing over the screen, so data loaded on open is already displayed when the
     * checks run.
     */
    private fun open(block: (CoinplaySportCashbackFragment) -> Unit) = openFromMenu<CoinplaySportCashbackFragment>("Sport cashback") { _, screen ->
        idle()
        block(screen)
    }

    @Test
    fun showsTheCashbackAmount() = open { screen ->
        screen.text("Cashback: 12.5 USDT")
        // The view model holds the same amount as a Double.
        assertEquals(12.5, screen.viewModel.cashbackValueDouble, 0.0)
    }

    @Test
    fun showsTheTransactionHistoryUnderItsHeader() = open { screen ->
        screen.text("Transaction history")
        screen.text("Transfer 3 USDT")
    }

    @Test
    fun emptyHistoryShowsTheEmptyView() {
        // History is cleared before the screen opens, since the list is filled when it loads.
        app.component.cashbackBackend.history.clear()
        open { screen -> screen.text("No transfers yet") }
    }

    @Test
    fun transferMovesTheCashbackToTheAccount() = open { screen ->
        screen.click("Transfer")
        screen.text("Transferred")
        screen.text("Cashback: 0 USDT")
        screen.text("Transfer 12.5 USDT")
        // The first account of user 1001 is read from the balance backend after the 12.5 has
        // moved.
        assertEquals(133.0, app.component.balanceBackend.accounts.getValue(1001L).first().money, 0.0)
    }
}
