package org.galtalin.client1.providers.navigator

import navigation.Screen
import org.galtalin.feature.office.payment.impl.presentation.PaymentFragment

/** The payment screen of account [routeId]: deposit for variant 1 (the pay-in check), withdrawal otherwise. */
class BlockPaymentRoute(
    val navigator: BlockPaymentNavigatorImpl,
    val isOpened: Boolean,
    val routeId: Int,
    val variant: Int,
) : Screen {
    override val screenKey: String get() = "payment_$routeId"

    override fun createFragment() = PaymentFragment.create(isDeposit = variant == 1, balanceId = routeId.toLong())
}
