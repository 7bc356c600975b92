package navigation

import org.galtalin.client1.providers.navigator.BlockPaymentNavigatorImpl
import org.galtalin.client1.providers.navigator.checkBlockPayIn
import org.galtalin.client1.providers.navigator.checkBlockPayOut

/** Opens the payment (deposit or withdrawal) screen for an account, or the block screen when the user's status blocks it. */
class PaymentNavigator(private val blockPaymentNavigator: (Router, Long) -> BlockPaymentNavigatorImpl) {
    suspend fun openPayment(router: Router, isDeposit: Boolean, depositBalanceId: Long) {
        val navigator = blockPaymentNavigator(router, depositBalanceId)
        if (isDeposit) navigator.checkBlockPayIn(checkIsOpened = true) else navigator.checkBlockPayOut()
    }
}
