/*
 * Tests the bet history screen's filter sheets, account ownership and paging. history opens the
 * screen after sign-in and waits for bets to load. sheet waits for a DialogFragment among the
 * screen's child fragments and returns the only one. Filter tests then wait until no child
 * fragment remains, meaning the sheet has closed, and for the list to change.
 */
package org.galtalin.bet_history

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import org.galtalin.bet_history.history.presentation.dialog.all_filters_bottom_sheet.AllFiltersBottomSheet
import org.galtalin.bethistory.core.domain.model.DateFilterTypeModel
import org.galtalin.bethistory.history.presentation.HistoryFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BetHistoryTest {
    @Before
    fun setUp() {
        init()
        signIn()
    }

    /**
     * A prefix match, since rows carry more text after the label.
     */
    private fun HistoryFragment.has(text: String) = requireView().texts().any { it.text.startsWith(text) }

    private fun history(block: (HistoryFragment) -> Unit) = openFromMenu<HistoryFragment>("Bet history") { _, screen ->
        waitFor { screen.has("Bet 9") }
        block(screen)
    }

    private fun HistoryFragment.sheet(): DialogFragment {
        waitFor { childFragmentManager.fragments.any { it is DialogFragment } }
        // single fails if more than one dialog is open.
        return childFragmentManager.fragments.single { it is DialogFragment } as DialogFragment
    }

    @Test
    fun aDateTypeOfTheFiltersSheetReloadsTheHistory() = history { screen ->
        screen.click("Period")
        screen.sheet().click("DAY")
        // DAY keeps 9001 and drops 9002.
        waitFor { screen.childFragmentManager.fragments.isEmpty() && !screen.has("Bet 9002") && screen.has("Bet 9001") }
    }

    @Test
    fun aPeriodOfTheFiltersSheetIsTheCustomRange() = history { screen ->
        screen.click("Period")
        val sheet = screen.sheet() as AllFiltersBottomSheet
        sheet.click("Period")
        waitFor { ShadowAlertDialog.getLatestDialog() != null }
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.childFragmentManager.fragments.isEmpty() && screen.has("Bet 9002") && !screen.has("Bet 9003") }
        // The repository must record the range as CUSTOM.
        assertEquals(DateFilterTypeModel.CUSTOM, app.component.betHistory.dateFilterRepository.dataSource.type)
    }

    @Test
    fun theStatusSheetFiltersTheHistory() = history { screen ->
        screen.click("Statuses")
        val sheet = screen.sheet()
        // Toggles the LOSS checkbox; after Apply, no bet matches.
        sheet.requireView().texts().filterIsInstance<CheckBox>().single { it.text == "LOSS" }.performClick()
        sheet.click("Apply")
        waitFor { screen.childFragmentManager.fragments.isEmpty() && screen.has("No bets") }
    }

    @Test
    fun earlierBetsFollowTheirAccountsOwner() {
        // Moves user 1001's accounts to 1002, so 1002 now owns the accounts of the earlier bets.
        app.component.balanceBackend.accounts.run { put(1002L, remove(1001L)!!) }
        signIn(1002L)
        history { screen -> waitFor { screen.has("Bet 9001") } }
    }

    @Test
    fun pagesLoadFifteenBetsAtATimeAndAllAccountsTogether() {
        val backend = app.component.betHistory.backend
        // Adds 16 copies of the first bet, with ids 9101 to 9116.
        backend.pastBets += (1..16).map { backend.pastBets[0].copy(id = 9100L + it) }
        history { screen ->
            waitFor { screen.viewModel.pager.state.value.items.size == 15 && screen.has("Load more") }
            screen.click("Load more")
            // 18 items after the second page; once Load more is gone, no page is left.
            waitFor { screen.viewModel.pager.state.value.items.size == 18 && !screen.has("Load more") }
            screen.click("All accounts")
            // Switching to all accounts restarts paging at 15.
            waitFor { screen.viewModel.pager.state.value.items.size == 15 && screen.has("Load more") }
            screen.click("Load more")
            // 19 items, including 9004, which the single account did not show.
            waitFor { screen.has("Bet 9004") && screen.viewModel.pager.state.value.items.size == 19 }
        }
    }
}
