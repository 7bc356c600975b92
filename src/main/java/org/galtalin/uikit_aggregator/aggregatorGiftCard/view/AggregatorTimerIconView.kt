/*
 * A countdown view with a timer icon before its text; its start and tick work runs through block
 * objects while sharedValue holds this view.
 */
package org.galtalin.uikit_aggregator.aggregatorGiftCard.view

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import resources.R

class AggregatorTimerIconView(context: Context) : AggregatorCountdownView(context) {
    init {
        // Puts the icon on the start side only; the 0s leave the other sides empty.
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.aggregator_timer_icon, 0, 0, 0)
    }

    override suspend fun onStartTimer(start: Boolean) = try {
        // Set before the block is built and reset in finally, whatever the outcome of the call.
        sharedValue = this
        AggregatorTimerIconViewStartTimer2()(start)
    } finally {
        sharedValue = null
    }

    override suspend fun onTick(scope: CoroutineScope, millisUntilFinished: Long) = try {
        sharedValue = this
        AggregatorTimerIconViewTimer11(millisUntilFinished)(scope)
    } finally {
        sharedValue = null
    }

    companion object {
        /** The view whose start or tick block runs. */
        internal var sharedValue: AggregatorTimerIconView? = null
    }
}
