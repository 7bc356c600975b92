package navigation

import stubs.payment.PaymentScreen

/** Opens the payment (deposit or withdrawal) screen for an account. */
class PaymentNavigator {
    fun openPayment(router: Router, isDeposit: Boolean, depositBalanceId: Long) {
        router.navigateTo(PaymentScreen(isDeposit, depositBalanceId))
    }
}
