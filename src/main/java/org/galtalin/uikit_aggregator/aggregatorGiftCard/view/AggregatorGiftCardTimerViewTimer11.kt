/*
 * Passes the millisecond count fixed at construction to the shared view's showTimeLeft, skipping
 * it when sharedValue is null.
 */
package org.galtalin.uikit_aggregator.aggregatorGiftCard.view

import kotlinx.coroutines.CoroutineScope

internal class AggregatorGiftCardTimerViewTimer11(val millisUntilFinished: Long) {
    suspend operator fun invoke(it: CoroutineScope) {
        AggregatorGiftCardTimerView.sharedValue?.showTimeLeft(millisUntilFinished)
    }
}
