/*
 * A countdown view that runs its start and tick work through separate block objects, publishing
 * itself in sharedValue for the length of each call.
 */
package org.galtalin.uikit_aggregator.aggregatorGiftCard.view

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class AggregatorGiftCardTimerView(context: Context) : AggregatorCountdownView(context) {
    override suspend fun onStartTimer(start: Boolean) = try {
        // Cleared in finally, so sharedValue is null again even when the block throws or the
        // coroutine is cancelled.
        sharedValue = this
        AggregatorGiftCardTimerViewStartTimer2()(start)
    } finally {
        sharedValue = null
    }

    override suspend fun onTick(scope: CoroutineScope, millisUntilFinished: Long) = try {
        sharedValue = this
        AggregatorGiftCardTimerViewTimer11(millisUntilFinished)(scope)
    } finally {
        sharedValue = null
    }

    companion object {
        /** The view whose start or tick block runs. */
        internal var sharedValue: AggregatorGiftCardTimerView? = null
    }
}
