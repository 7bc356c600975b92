package org.galtalin.bet_history.history.presentation.dialog.all_filters_bottom_sheet

import androidx.room.q0_2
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
            DismissSideEffect -> dialog.B0()
            is HistoryDateFilterResult -> {
                val rqKey = dialog.requestKey
                // The bundle carries the effect's own request key under REQUEST_HISTORY_KEY,
                // paired with the dialog's requestKey.
                dialog.I().t0(
                    q0_2.A("REQUEST_HISTORY_KEY" to eff.historyFilterRequestKey),
                    rqKey
                )
                dialog.B0()
            }
            is ShowPeriodDatePicker -> {
                PeriodDatePicker.show(
                    dialog.F(),
                    eff.start, eff.end,
                    "DATE_PICKER_REQUEST_KEY",
                )
            }
            is SelectedDateResult -> {
                val fmRqKey = dialog.requestKey
                // Only a true flag goes in the bundle, with no date value.
                dialog.I().t0(q0_2.A("SELECTED_DATE_KEY" to true), fmRqKey)
                dialog.B0()
            }
        }
        // Sent after every branch, including ShowPeriodDatePicker, the only branch that never
        // calls dialog.B0().
        dialog.viewModel.onEvent(ResetSideEffect)
    }
}
