/*
 * Handles coupon-status dialog side effects. It sends a filter-update result to the parent
 * fragment manager when asked, and closes the dialog for every handled effect.
 */
package org.galtalin.bet_history.history.presentation.dialog.history_coupon_status

import androidx.core.os.bundleOf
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

                // Only a true flag is sent; listeners for requestKey must read the current filter
                // from elsewhere.
                val bundle = bundleOf("HISTORY_STATUS_UPDATE_FILTER_REQUEST" to true)

                // The result is set before dismiss, while the dialog is still attached to its
                // parent fragment manager.
                dialog.parentFragmentManager.setFragmentResult(key, bundle)
            }

            HistoryCouponStatusIdle -> Unit
        }

        // Runs for both effects, so HistoryCouponStatusIdle also reaches dialog.dismiss(), with no
        // result sent.
        dialog.dismiss()
    }
}
