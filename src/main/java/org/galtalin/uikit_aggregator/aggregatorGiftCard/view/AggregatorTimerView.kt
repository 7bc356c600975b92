/*
 * A plain countdown view whose start and tick work runs through block objects, with sharedValue
 * set to this view during each call.
 */
package org.galtalin.uikit_aggregator.aggregatorGiftCard.view

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class AggregatorTimerView(context: Context) : AggregatorCountdownView(context) {
    override suspend fun onStartTimer(start: Boolean) = try {
        sharedValue = this
        AggregatorTimerViewStartTimer1()(start)
    } finally {
        sharedValue = null
    }

    override suspend fun onTick(scope: CoroutineScope, millisUntilFinished: Long) = try {
        // millisUntilFinished goes to the block's constructor, and the scope goes to its call.
        sharedValue = this
        AggregatorTimerViewTimer11(millisUntilFinished)(scope)
    } finally {
        sharedValue = null
    }

    companion object {
        /** The view whose start or tick block runs. */
        internal var sharedValue: AggregatorTimerView? = null
    }
}
