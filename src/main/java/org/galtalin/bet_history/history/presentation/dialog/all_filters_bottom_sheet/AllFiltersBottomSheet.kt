/*
 * A dialog of date filter choices for the bet history. Each button sends an event to the view
 * model, which answers with a side effect. The side effect closes the sheet, reports a chosen date
 * type, opens a period picker on the current range, or notes that a custom period was stored. A
 * picker result arriving on the child fragment manager becomes a PeriodSelected event, which
 * writes the period into the date filter.
 */
package org.galtalin.bet_history.history.presentation.dialog.all_filters_bottom_sheet

import allfilters.*
import android.os.Bundle
import android.view.*
import android.widget.LinearLayout
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.fragment.app.*
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.*
import org.galtalin.bethistory.core.data.DateFilterRepositoryImpl
import org.galtalin.bethistory.core.domain.model.DateFilterTypeModel
import org.galtalin.bethistory.history.presentation.button
import org.galtalin.client1.appComponent
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.ui_core.dialogs.PeriodDatePicker
import udf.UdfStore

class AllFiltersViewModel(private val dateFilter: DateFilterRepositoryImpl) : UdfViewModel(), UdfStore {
    fun onEvent(event: AllFiltersEvent) {
        when (event) {
            CloseClicked -> postSideEffect(DismissSideEffect)
            is DateTypeClicked -> postSideEffect(HistoryDateFilterResult(event.key))
            // period() returns seconds, so both ends are turned back into milliseconds for the
            // picker; e.g. 86_400 becomes 86_400_000.
            PeriodClicked -> dateFilter.period().let { (from, to) -> postSideEffect(ShowPeriodDatePicker(from * 1000, to * 1000)) }
            is PeriodSelected -> {
                // The start goes to the data source and the end to the repository; both stay in
                // milliseconds, since period() divides them by 1000.
                dateFilter.dataSource.fromDate = event.start
                dateFilter.toDate = event.end
                // Setting CUSTOM makes period() use these two values instead of counting days back
                // from now.
                dateFilter.dataSource.type = DateFilterTypeModel.CUSTOM
                postSideEffect(SelectedDateResult)
            }
            // Ignored: no side effect is posted.
            ResetSideEffect -> Unit
        }
    }
}

class AllFiltersBottomSheet : DialogFragment() {
    /**
     * requireArguments throws if the sheet was created without arguments; show always sets them.
     */
    val requestKey: String get() = requireArguments().getString(REQUEST_KEY).orEmpty()
    val viewModel: AllFiltersViewModel by viewModels {
        viewModelFactory { initializer { AllFiltersViewModel(requireContext().appComponent.betHistory.dateFilterRepository) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // CUSTOM is left out because a custom range is picked through the Period button.
            DateFilterTypeModel.entries.filter { it != DateFilterTypeModel.CUSTOM }.forEach { type ->
                button(type.name) { viewModel.onEvent(DateTypeClicked(type.name)) }
            }
            button("Period") { viewModel.onEvent(PeriodClicked) }
            button("Close") { viewModel.onEvent(CloseClicked) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered against the view lifecycle, so results are handled only while the view
        // exists.
        childFragmentManager.setFragmentResultListener("DATE_PICKER_REQUEST_KEY", viewLifecycleOwner) { _, result ->
            viewModel.onEvent(PeriodSelected(result.getLong(PeriodDatePicker.START_DATE_KEY), result.getLong(PeriodDatePicker.END_DATE_KEY)))
        }
        // Side effects are collected once the sheet is at least started and passed to a handler
        // bound to this sheet.
        collectAllFiltersSideEffects(viewModel, Lifecycle.State.STARTED, mutableStateOf(AllFiltersBottomSheetSideEffectHandler(this)))
    }

    companion object {
        private const val REQUEST_KEY = "REQUEST_KEY"
        /**
         * Puts the request key in the arguments and shows the sheet under a fixed tag.
         */
        fun show(fragmentManager: FragmentManager, requestKey: String) =
            AllFiltersBottomSheet().apply { arguments = bundleOf(REQUEST_KEY to requestKey) }.show(fragmentManager, "AllFiltersBottomSheet")
    }
}
