/*
 * Handles a deposit or withdraw tap. If access to the balance is granted, it logs the click and
 * the deposit or withdraw event, then opens the payment screen for that balance. Otherwise it only
 * sets paymentBlockedFlow.
 */
package org.galtalin.feature.balance_management.impl.presentation

import org.galtalin.fatmananalytics.api.domain.models.FatmanScreenType
import tracking.logClick

internal suspend fun BalanceManagementViewModel.onPaymentClick(
    lastBalanceId: Long,
    screenName: String,
    payIn: Boolean
) {
    if (getBalanceAccessUseCase(lastBalanceId)) {
        with(fatmanAnalyticsLogger) {
            // payIn true is the deposit path, and the same flag sets the direction passed to
            // openPayment.
            if (payIn) {
                logClick("screen", "bill_management", depositButton.id, "deposit_call")
                logDeposit(screenName, FatmanScreenType.BILL_MANAGEMENT.value)
            } else {
                logClick("screen", "bill_management", withdrawButton.id, "withdraw_call")
                logWithdraw(screenName, FatmanScreenType.BILL_MANAGEMENT.value)
            }
        }
        navigator.openPayment(
            router = router,
            payIn = payIn,
            balanceId = lastBalanceId
        )
    } else {
        paymentBlockedFlow.value = true
    }
}
