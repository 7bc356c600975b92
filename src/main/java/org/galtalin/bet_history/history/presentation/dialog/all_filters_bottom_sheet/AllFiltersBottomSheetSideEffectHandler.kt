/*
 * Maps each all-filters side effect to an action on the dialog: closing it, sending a result to
 * the parent fragment manager under the dialog's requestKey, or opening the period date picker
 * from the child fragment manager.
 */
package org.galtalin.bet_history.history.presentation.dialog.all_filters_bottom_sheet

import androidx.core.os.bundleOf
import org.galtalin.ui_core.dialogs.PeriodDatePicker
import allfilters.AllFiltersSideEffect
import allfilters.DismissSideEffect
import allfilters.HistoryDateFilterResult
import allfilters.ResetSideEffect
import allfilters.SelectedDateResult
import allfilters.ShowPeriodDatePicker

internal class AllFiltersBottomSheetSideEffectHandler(
    private val dialog: AllFiltersBottomSheet,
) : (AllFiltersSideEffect) -> Unit {

    override fun invoke(eff: AllFiltersSideEffect) {
        when (eff) {
            DismissSideEffect -> dialog.dismiss()
            is HistoryDateFilterResult -> {
                val rqKey = dialog.requestKey
                // The filter request key travels under REQUEST_HISTORY_KEY, and the result is set
                // before dismiss so it is queued while the dialog is still attached.
                dialog.parentFragmentManager.setFragmentResult(rqKey, bundleOf("REQUEST_HISTORY_KEY" to eff.historyFilterRequestKey))
                dialog.dismiss()
            }
            is ShowPeriodDatePicker -> {
                // The effect's start and end are passed to the picker along with
                // DATE_PICKER_REQUEST_KEY as its request key.
                PeriodDatePicker.show(
                    dialog.childFragmentManager,
                    eff.start, eff.end,
                    "DATE_PICKER_REQUEST_KEY",
                )
            }
            is SelectedDateResult -> {
                val fmRqKey = dialog.requestKey
                // The bundle only carries a true flag under SELECTED_DATE_KEY and not the chosen
                // dates.
                dialog.parentFragmentManager.setFragmentResult(fmRqKey, bundleOf("SELECTED_DATE_KEY" to true))
                dialog.dismiss()
            }
        }
        // Sent after every branch, including ShowPeriodDatePicker, the only branch that never
        // calls dialog.dismiss().
        dialog.viewModel.onEvent(ResetSideEffect)
    }
}
