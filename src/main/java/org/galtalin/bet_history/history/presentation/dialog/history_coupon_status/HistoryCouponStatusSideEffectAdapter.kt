/*
 * Wraps a plain HistoryCouponStatusDialogSideEffect callback as a suspend function type, so it can
 * be passed as the observer of observeHistoryCouponStatusSideEffects. invoke forwards each effect
 * unchanged.
 */
package org.galtalin.bet_history.history.presentation.dialog.history_coupon_status

import couponstatus.HistoryCouponStatusDialogSideEffect

internal class HistoryCouponStatusSideEffectAdapter(
    private val callback: (HistoryCouponStatusDialogSideEffect) -> Unit,
) : suspend (HistoryCouponStatusDialogSideEffect) -> Unit {

    override suspend operator fun invoke(effect: HistoryCouponStatusDialogSideEffect) {
        callback(effect)
    }
}
