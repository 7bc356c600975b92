package org.galtalin.promotions.paymentconsultant.presentation

import kotlinx.coroutines.flow.update

// Runs when the timer flow completes.
internal suspend fun PaymentConsultantViewModel.startTimerReloadEnableError() {
    // Sets Finished unconditionally, even if the timer was never set Running.
    timerState.update { ReloadTimerState.Finished }
}
