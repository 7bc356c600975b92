/*
 * Marks the reload timer running by updating the shared timerState.
 */
package org.galtalin.promotions.paymentconsultant.presentation

import kotlinx.coroutines.flow.update

internal suspend fun PaymentConsultantViewModel.startTimerReloadEnable() {
    timerState.update { ReloadTimerState.Running }
}
