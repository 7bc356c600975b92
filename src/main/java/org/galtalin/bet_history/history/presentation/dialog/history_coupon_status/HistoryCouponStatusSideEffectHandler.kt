package org.galtalin.bet_history.history.presentation.dialog.history_coupon_status

import androidx.room.q0_2
import couponstatus.HistoryCouponStatusDialogSideEffect
import couponstatus.HistoryCouponStatusFilterUpdate
import couponstatus.HistoryCouponStatusIdle

internal class HistoryCouponStatusSideEffectHandler(
    private val dialog: HistoryCouponStatusBottomSheetDialog,
) : (HistoryCouponStatusDialogSideEffect) -> Unit {

    override fun invoke(sideEffect: HistoryCouponStatusDialogSideEffect) {
        when (sideEffect) {
             HistoryCouponStatusFilterUpdate -> {
                val key = dialog.requestKey

                // The bundle holds only a true flag.
                val bundle = q0_2.A("HISTORY_STATUS_UPDATE_FILTER_REQUEST" to true)

                dialog.I()
                    .t0(bundle, key)
            }

            HistoryCouponStatusIdle -> Unit
        }

        // Runs for both effects, so HistoryCouponStatusIdle also reaches dialog.B0(), with no
        // result sent.
        dialog.B0()
    }
}
