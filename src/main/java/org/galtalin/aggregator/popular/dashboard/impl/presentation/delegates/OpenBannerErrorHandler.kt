/*
 * Function wrapper that forwards every throwable unchanged to the receiver it was built with.
 */
package org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates

internal class OpenBannerErrorHandler(private val receiver: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        return receiver.invoke(throwable)
    }
}
