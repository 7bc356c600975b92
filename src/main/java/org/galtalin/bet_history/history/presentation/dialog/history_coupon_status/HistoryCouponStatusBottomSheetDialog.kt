/*
 * A dialog for choosing which bet statuses the history filter keeps. The view model copies the
 * saved status filter into an editable map, one entry per known status. The checkboxes edit only
 * that map. Apply writes the map back to the filter data source and posts an update side effect.
 * Close posts an idle side effect and leaves the filter as it was.
 */
package org.galtalin.bet_history.history.presentation.dialog.history_coupon_status

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.fragment.app.*
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.*
import couponstatus.*
import org.galtalin.bethistory.core.data.BetHistoryFilterRepositoryImpl
import org.galtalin.bethistory.history.domain.model.BetHistoryFilterItemModel
import org.galtalin.bethistory.history.presentation.button
import org.galtalin.client1.appComponent
import org.galtalin.core.viewmodel.udf.UdfViewModel
import udf.UdfStore

class HistoryCouponStatusViewModel(private val filter: BetHistoryFilterRepositoryImpl) : UdfViewModel(), UdfStore {
    /**
     * A status is checked only if the saved filter has it checked; e.g. a saved filter with WIN
     * checked gives WIN true and the other four false.
     */
    val checked = BetHistoryFilterItemModel.STATUSES.associateWith { status ->
        filter.dataSource.filter.statusFilter.any { it.status == status && it.checked }
    }.toMutableMap()

    fun onApply() {
        // Every status is written back, checked or not, in STATUSES order; statuses of the old
        // filter that are not in STATUSES are not kept.
        filter.dataSource.filter = filter.dataSource.filter.copy(statusFilter = checked.map { BetHistoryFilterItemModel(it.key, it.value) })
        postSideEffect(HistoryCouponStatusFilterUpdate)
    }

    fun onClose() = postSideEffect(HistoryCouponStatusIdle)
}

class HistoryCouponStatusBottomSheetDialog : DialogFragment() {
    val requestKey: String get() = requireArguments().getString(REQUEST_KEY).orEmpty()
    val viewModel: HistoryCouponStatusViewModel by viewModels {
        viewModelFactory { initializer { HistoryCouponStatusViewModel(requireContext().appComponent.betHistory.filterRepository) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // Checkboxes come from the view model's map, in STATUSES order, so a recreated view
            // shows the unsaved choices.
            viewModel.checked.forEach { (status, checked) ->
                addView(CheckBox(context).apply {
                    text = status
                    isChecked = checked
                    // A change only updates the map; nothing is saved until Apply.
                    setOnCheckedChangeListener { _, value -> viewModel.checked[status] = value }
                })
            }
            button("Apply") { viewModel.onApply() }
            button("Close") { viewModel.onClose() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collectHistoryCouponStatusSideEffects(viewModel, Lifecycle.State.STARTED, mutableStateOf(HistoryCouponStatusSideEffectHandler(this)))
    }

    companion object {
        private const val REQUEST_KEY = "REQUEST_KEY"
        fun show(fragmentManager: FragmentManager, requestKey: String) =
            HistoryCouponStatusBottomSheetDialog().apply { arguments = bundleOf(REQUEST_KEY to requestKey) }.show(fragmentManager, "HistoryCouponStatus")
    }
}
