package org.galtalin.client1.providers.navigator

import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderFragment
import resources.R

/** The payment screen: deposit (variant 1 when opened from the opened-state check) or withdrawal. */
class BlockPaymentRoute(
    val navigator: BlockPaymentNavigatorImpl,
    val isOpened: Boolean,
    val routeId: Int,
    val variant: Int,
) : Screen {
    override val screenKey: String get() = "payment_$routeId"

    override fun createFragment() = TabPlaceholderFragment().apply {
        arguments = android.os.Bundle().apply { putInt("title", R.string.payment_title) }
    }
}
