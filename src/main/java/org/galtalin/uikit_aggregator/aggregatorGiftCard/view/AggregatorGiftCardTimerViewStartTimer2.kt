package org.galtalin.uikit_aggregator.aggregatorGiftCard.view

/**
 * Instances are called like a suspend function, e.g. block(true), through operator invoke.
 */
internal class AggregatorGiftCardTimerViewStartTimer2 {
    suspend operator fun invoke(it: Boolean) {
        // The owning view is never bound to this block, so it always fails here
        AggregatorGiftCardTimerView.sharedValue
        throw NullPointerException()
    }
}
