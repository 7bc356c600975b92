/*
 * Hands the flag to startTimer on the shared icon view; does nothing while sharedValue is null.
 */
package org.galtalin.uikit_aggregator.aggregatorGiftCard.view

internal class AggregatorTimerIconViewStartTimer2 {
    suspend operator fun invoke(value: Boolean) {
        AggregatorTimerIconView.sharedValue?.startTimer(value)
    }
}
