package org.galtalin.uikit_aggregator.aggregatorGiftCard.view

/**
 * Instances are called like a suspend function, e.g. block(value), through operator invoke.
 */
internal class AggregatorTimerIconViewStartTimer2 {
    suspend operator fun invoke(value: Boolean) {
        // The owning view is never bound to this block, so it always fails here
        AggregatorTimerIconView.sharedValue
        throw NullPointerException()
    }
}
