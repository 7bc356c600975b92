package org.galtalin.client1.providers.navigator

import navigation.Screen
import stubs.payment.PaymentScreen

/** The payment screen of account [routeId]: deposit for variant 1 (the pay-in check), withdrawal otherwise. */
class BlockPaymentRoute(
    val navigator: BlockPaymentNavigatorImpl,
    val isOpened: Boolean,
    val routeId: Int,
    val variant: Int,
) : Screen {
    override val screenKey: String get() = "payment_$routeId"

    override fun createFragment() = PaymentScreen(isDeposit = variant == 1, balanceId = routeId.toLong()).createFragment()
}
