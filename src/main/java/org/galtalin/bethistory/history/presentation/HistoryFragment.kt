/*
 * Builds the bet history screen in code: a column of action buttons, a balance line, a message
 * line and a list. It redraws from the view model's state flow and opens a sell dialog when a new
 * sale offer appears. It also reacts to one-shot events from two channels; one event starts the
 * list collector, which combines pager and screen state. Results from the status, filter and date
 * dialogs come back through the child fragment manager under separate keys and become view model
 * calls.
 */
package org.galtalin.bethistory.history.presentation

import android.app.AlertDialog
import android.os.Bundle
import android.view.*
import android.widget.LinearLayout
import androidx.fragment.app.*
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import navigation.Screen
import org.galtalin.bet_history.core.presentation.paging.PagingState
import org.galtalin.bet_history.history.presentation.dialog.all_filters_bottom_sheet.AllFiltersBottomSheet
import org.galtalin.bet_history.history.presentation.dialog.history_coupon_status.HistoryCouponStatusBottomSheetDialog
import org.galtalin.bethistory.core.domain.model.DateFilterTypeModel
import org.galtalin.bethistory.domain.model.TimeTypeModel
import org.galtalin.bethistory.edit_event.presentation.edit_event.EditEventScreen
import org.galtalin.bethistory.filter.presentation.HistoryAggregatorFilterScreen
import org.galtalin.bethistory.share_coupon.presentation.ShareCouponScreen
import org.galtalin.bethistory.transaction_history.presentation.TransactionHistoryScreen
import org.galtalin.client1.appComponent
import org.galtalin.ui_core.dialogs.PeriodDatePicker

class HistoryFragment : Fragment() {
    val viewModel: HistoryViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.betHistory.historyViewModel() } }
    }
    /**
     * The single list collector; a new SetupAdapter cancels the old one first, so two collectors
     * never draw the list.
     */
    private var listJob: Job? = null
    /**
     * The sale last seen in state, so a dialog opens only when the offer changes, not on every
     * state emission.
     */
    private var shownSale: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val router = requireContext().appComponent.router
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val balance = root.label()
        val message = root.label()
        root.button("Accounts") { chooseAccount() }
        root.button("Period") { viewModel.dateTypeClicked() }
        root.button("Statuses") { HistoryCouponStatusBottomSheetDialog.show(childFragmentManager, STATUS_KEY) }
        root.button("Filter") { router.navigateTo(HistoryAggregatorFilterScreen) }
        // Flips the current global flag.
        root.button("All accounts") { viewModel.setGlobal(!viewModel._state.value.global) }
        // Asks to show toto bets when none are loaded, and to hide them otherwise.
        root.button("Toto bets") { viewModel.showToto(viewModel._state.value.toto == null) }
        root.button("Send by e-mail") { viewModel.sendOnMail() }
        root.button("Refresh") { viewModel.refresh() }
        root.button("Transactions") {
            // Does nothing while no balance is selected.
            viewModel.currentBalance?.let { router.navigateTo(TransactionHistoryScreen(it.id, it.money)) }
        }
        val hide = root.button("Hide history") {
            val types = TimeTypeModel.entries
            // The tapped index maps back to the same entry of TimeTypeModel.
            AlertDialog.Builder(requireContext()).setItems(types.map { it.name }.toTypedArray()) { _, i -> viewModel.hideHistory(types[i]) }.show()
        }
        val list = root.column()
        viewModel._state.onEach { state ->
            balance.text = state.balance?.let { "${it.name}: ${it.money} ${it.currencySymbol}" }.orEmpty()
            message.text = state.message
            hide.visibility = if (state.showChangeTimeTypeButton) View.VISIBLE else View.GONE
            // The sale is recorded even when null; e.g. offers A, A again, null, then A open two
            // dialogs, at the first A and the last.
            if (state.sale != shownSale) state.sale.also { shownSale = it }?.let { (item, sum) ->
                AlertDialog.Builder(requireContext()).setMessage("Sell bet ${item.id} for $sum?")
                    .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.sellConfirmed() }
                    .setOnCancelListener { viewModel._state.update { it.copy(sale = null) } }.show()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Both channels are read as flows, so each event is taken once; collection stops with the
        // view.
        merge(viewModel.actionChannel.receiveAsFlow(), viewModel.eventChannel.receiveAsFlow()).onEach { event ->
            when (event) {
                HistoryEvent.SetupAdapter -> {
                    listJob?.cancel()
                    // Every change to either flow rebuilds the whole list.
                    listJob = combine(viewModel.pager.state, viewModel._state) { paging, state -> bind(list, paging, state) }.launchIn(viewLifecycleOwner.lifecycleScope)
                }
                is HistoryEvent.DateTypeSelected -> AllFiltersBottomSheet.show(childFragmentManager, FILTERS_KEY)
                // period() gives seconds; the picker gets milliseconds.
                HistoryEvent.NavigateToCustomDate -> viewModel.dateFilterUseCase.repository.period().let { (from, to) ->
                    PeriodDatePicker.show(childFragmentManager, from * 1000, to * 1000, DATE_KEY)
                }
                HistoryEvent.HideHistory -> viewModel._state.update { it.copy(message = "History hidden") }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The picker returns milliseconds, turned back into seconds here. The listener uses the
        // fragment's lifecycle, and registering again under the same key replaces the previous
        // listener.
        childFragmentManager.setFragmentResultListener(DATE_KEY, this) { _, result ->
            viewModel.customDateChanged(result.getLong(PeriodDatePicker.START_DATE_KEY) / 1000, result.getLong(PeriodDatePicker.END_DATE_KEY) / 1000)
        }
        childFragmentManager.setFragmentResultListener(FILTERS_KEY, this) { _, result ->
            result.getString("REQUEST_HISTORY_KEY")?.let { viewModel.dateTypeSelected(DateFilterTypeModel.valueOf(it)) }
            // Can run together with the date type change above in one result.
            if (result.getBoolean("SELECTED_DATE_KEY")) viewModel.loadFilters()
        }
        // Any status result reloads the history with the current filter; the result's contents are
        // not read.
        childFragmentManager.setFragmentResultListener(STATUS_KEY, this) { _, _ -> viewModel.loadHistory(viewModel.currentFilter) }
        return root
    }

    override fun onResume() {
        super.onResume()
        // activate runs on each resume, not only the first.
        viewModel.activate()
    }

    private fun bind(list: LinearLayout, paging: PagingState<betmodel.BetHistoryItem>, state: HistoryState) {
        val router = requireContext().appComponent.router
        // Clears all rows first, so the list matches exactly the latest paging and screen state.
        list.removeAllViews()
        // Toto rows come before the bets.
        state.toto?.forEach { list.label("${it.title} ${it.sum}") }
        paging.items.forEach { item ->
            list.label("Bet ${item.id}: ${item.title}, ${item.sum}, ${item.status}")
            // Sell, cancel and edit are offered only for pending bets.
            if (item.pending) {
                list.button("Sell ${item.id}") { viewModel.saleClicked(item) }
                list.button("Cancel ${item.id}") { viewModel.cancelOrder(item) }
                // The title is split on a comma and space into event lines; e.g. a title A, B
                // gives the lines A and B.
                list.button("Edit ${item.id}") { router.navigateTo(EditEventScreen("#${item.id}", item.title.split(", "))) }
            }
            list.button("Share ${item.id}") { router.navigateTo(ShareCouponScreen(item.id)) }
            list.button("Details ${item.id}") { viewModel.details(item) }
            list.button("Hide ${item.id}") { viewModel.hideBet(item) }
        }
        // This is the same condition loadNext checks, so the button appears only when pressing it
        // loads a page.
        if (paging is PagingState.PagingLoaded && paging.hasPagingLoad && !paging.isLoading) list.button("Load more") { viewModel.pager.loadNext() }
        if (paging is PagingState.PagingFailure) list.label(paging.throwable.message.orEmpty())
        // Shown only after a finished load with no items, not during the first load.
        if (paging is PagingState.PagingLoaded && !paging.isLoading && paging.items.isEmpty()) list.label("No bets")
    }

    /**
     * The dialog lists the balances the view model supplies; the tapped index selects the same
     * balance.
     */
    private fun chooseAccount() = viewModel.launchWithBalances { balances ->
        AlertDialog.Builder(requireContext()).setItems(balances.map { it.name }.toTypedArray()) { _, i -> viewModel.changeBalance(balances[i]) }.show()
    }

    companion object {
        /**
         * Each child dialog has its own key, so its result reaches only its own listener.
         */
        private const val STATUS_KEY = "HISTORY_STATUS"
        private const val FILTERS_KEY = "HISTORY_FILTERS"
        private const val DATE_KEY = "HISTORY_DATE"
    }
}

object HistoryScreen : Screen {
    override fun createFragment() = HistoryFragment()
}
