/*
 * Hands the flag to startTimer on the shared view; does nothing while sharedValue is null.
 */
package org.galtalin.uikit_aggregator.aggregatorGiftCard.view

internal class AggregatorGiftCardTimerViewStartTimer2 {
    suspend operator fun invoke(it: Boolean) {
        AggregatorGiftCardTimerView.sharedValue?.startTimer(it)
    }
}
