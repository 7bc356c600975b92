/*
 * Drives user 1001's bet history screen through selling, cancelling, hiding, period filters, toto
 * bets, account switching, transactions, coupon sharing, and the status filter followed by bet
 * editing. history opens the screen and waits until bets 9001 and 9002 and the main balance show,
 * while 9003 and 9004 stay hidden. dialog waits for and returns the latest alert dialog. Tests act
 * through visible text, then poll the backend, the accounts and the views until they agree.
 */
package org.galtalin.bethistory

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.bethistory.edit_event.presentation.edit_event.EditEventFragment
import org.galtalin.bethistory.history.presentation.HistoryFragment
import org.galtalin.bethistory.transaction_history.presentation.TransactionHistoryFragment
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BethistoryTest {
    /**
     * Getters, so they read the component and user 1001's accounts at call time.
     */
    private val backend get() = app.component.betHistory.backend
    private val accounts get() = app.component.balanceBackend.accounts.getValue(1001L)

    @Before
    fun setUp() {
        init()
        signIn()
    }

    /**
     * Declared on Fragment so that it also works for the transaction, share and edit screens.
     */
    private fun Fragment.has(text: String) = requireView().texts().any { it.text.startsWith(text) }

    private fun history(block: (MainActivity, HistoryFragment) -> Unit) = openFromMenu<HistoryFragment>("Bet history") { activity, screen ->
        waitFor { screen.has("Bet 9001") && screen.has("Main account: 120.5") && screen.has("Bet 9002") }
        assertFalse(screen.has("Bet 9003") || screen.has("Bet 9004"))
        block(activity, screen)
    }

    private fun dialog(): AlertDialog {
        waitFor { ShadowAlertDialog.getLatestDialog() != null }
        return ShadowAlertDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun sellingABetPaysItsSaleSum() = history { _, screen ->
        screen.click("Sell 9001")
        // Cancelling the first dialog must leave the bet unsold.
        val cancelled = dialog().apply { cancel() }
        idle()
        screen.click("Sell 9001")
        // An identity check: the poll passes only once a new dialog has replaced the cancelled
        // one.
        waitFor { ShadowAlertDialog.getLatestDialog() !== cancelled }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The sale adds 9.0, taking 120.5 to 129.5.
        waitFor { backend.statuses[9001L] == "SOLD" && !screen.has("Sell 9001") && screen.has("Main account: 129.5") }
    }

    @Test
    fun cancellingAPendingBetRefundsIt() = history { _, screen ->
        screen.click("Cancel 9001")
        // The refund takes the balance from 120.5 to 130.5, and the bet can no longer be sold.
        waitFor { accounts[0].money == 130.5 && screen.has("Main account: 130.5") && !screen.has("Sell 9001") }
    }

    @Test
    fun hidingTheLastDayKeepsOlderBets() = history { _, screen ->
        screen.click("Hide history")
        // Picks the fourth option; 9001 goes and 9002 stays.
        shadowOf(dialog()).clickOnItem(3)
        waitFor { screen.has("History hidden") && !screen.has("Bet 9001") && screen.has("Bet 9002") }
        // Once history is hidden, its button is no longer shown.
        assertFalse(screen.text("Hide history").isShown)
        screen.click("Hide 9002")
        // Hiding one bet records its id in the backend.
        waitFor { !screen.has("Bet 9002") && 9002L in backend.hidden }
    }

    @Test
    fun aPeriodEndingTodayKeepsTodaysBets() = history { _, screen ->
        screen.click("Period")
        // Finds the sheet by its tag to open its period dialog.
        screen.childFragmentManager.findFragmentByTag("AllFiltersBottomSheet")!!.click("Period")
        waitFor { ShadowAlertDialog.getLatestDialog() is AlertDialog }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the filter has an end date, then lets the reload settle.
        waitFor { app.component.betHistory.dateFilterRepository.toDate > 0 }
        idle(2)
        // Bet 9001 stays even though the period ends today.
        assertTrue(screen.has("Bet 9001"))
    }

    @Test
    fun totoBetsMailDetailsAndRefresh() = history { _, screen ->
        screen.click("Toto bets")
        waitFor { screen.has("Toto #101 2.0 $") }
        screen.click("Send by e-mail")
        // The mail goes out for account 10011.
        waitFor { backend.mails.singleOrNull()?.second?.sportId == 10011L }
        screen.click("Details 9002")
        waitFor { screen.has("#9002: ") }
        screen.text("Refresh").performClick()
        // Checked right after the click, before the reload clears the flag.
        assertTrue(screen.viewModel._state.value.refreshing)
        waitFor { !screen.viewModel._state.value.refreshing }
    }

    @Test
    fun anotherAccountShowsItsBets() = history { _, screen ->
        screen.click("Accounts")
        // Selects the second account.
        shadowOf(dialog()).clickOnItem(1)
        waitFor { screen.has("Bonus account: 20.0") && screen.has("Bet 9004") && !screen.has("Bet 9001") }
    }

    @Test
    fun transactionsThenAHistoryBalanceChosenElsewhere() = history { activity, screen ->
        app.component.balanceRepository.setScreenBalance(BalanceScreenType.HISTORY, accounts[1])
        screen.click("Transactions")
        val transactions = activity.shown() as TransactionHistoryFragment
        // An empty first text, then each transaction with its amount and resulting balance.
        waitFor { transactions.requireView().texts().map { it.text.toString() } == listOf("", "#1 Deposit 100.0 → 20.5", "#2 Bet -10.0 → 30.5") }
        // Going back must show history for the bonus account.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { screen.isResumed && screen.has("Bonus account: 20.0") && screen.has("Bet 9004") }
    }

    @Test
    fun anAccountWithoutTransactionsSaysSo() = history { activity, screen ->
        app.component.balanceBackend.transactions.getValue(10011L).clear()
        screen.click("Transactions")
        waitFor { activity.shown().has("No transactions found") }
    }

    @Test
    fun aCouponIsSharedAsItsImageOrPdf() = history { activity, screen ->
        screen.click("Share 9001")
        val share = activity.shown()
        // The coupon file name followed by its size in parentheses.
        waitFor { share.has("coupon_9001.png (") }
        share.click("Save")
        waitFor { share.has("Saved coupon_9001_") }
        share.click("Share")
        waitFor { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        // The chooser wraps the actual send intent.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // PNG, shared through a content URI.
        assertEquals("image/png content", "${send.type} ${send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.scheme}")
        // Run twice so that a repeated PDF share also opens the chooser.
        repeat(2) {
            share.click("PDF")
            waitFor { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
            assertEquals("application/pdf", shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
        }
    }

    @Test
    fun theStatusFilterThenTheEditedBetsEvents() = history { activity, screen ->
        screen.click("Filter")
        // Clicks the unticked ACCEPTED option; after Apply, of the two bets only 9001 remains.
        activity.shown().click("☐ ACCEPTED")
        activity.shown().click("Apply")
        waitFor { activity.shown() === screen && screen.has("Bet 9001") && !screen.has("Bet 9002") }
        screen.click("Edit 9001")
        val edit = activity.shown() as EditEventFragment
        // The edit screen shows the bet, and its adapter holds two events.
        waitFor { edit.has("#9001") && edit.adapter.itemCount == 2 }
    }
}
