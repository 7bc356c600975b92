/*
 * Handles a failed update status stream by printing the throwable's stack trace.
 */
package org.galtalin.aggregator.impl.promo.presentation

internal class ObserveUpdateStatusError {

    operator fun invoke(e1: Throwable) {
        e1.printStackTrace()
    }
}
