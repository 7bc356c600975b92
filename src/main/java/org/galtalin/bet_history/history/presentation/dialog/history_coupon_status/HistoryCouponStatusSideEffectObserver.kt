/*
 * Collects the coupon-status side effects and passes each one to the suspend observer in turn. The
 * next effect waits until the observer returns, and the function keeps suspending until the flow
 * completes or the launching coroutine is cancelled.
 */
package org.galtalin.bet_history.history.presentation.dialog.history_coupon_status

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import couponstatus.HistoryCouponStatusDialogSideEffect

internal suspend fun observeHistoryCouponStatusSideEffects(
    sideEffectFlow: Flow<HistoryCouponStatusDialogSideEffect>,
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    observer: suspend (HistoryCouponStatusDialogSideEffect) -> Unit,
) {
    // Emits only while the lifecycle is at least in lifecycleState
    sideEffectFlow.flowWithLifecycle(lifecycleOwner.lifecycle, lifecycleState)
        .collect { sideEffect ->
            observer(sideEffect)
        }
}
