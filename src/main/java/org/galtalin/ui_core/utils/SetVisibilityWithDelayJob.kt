package org.galtalin.ui_core.utils

import android.view.View
import kotlin.time.Duration
import kotlinx.coroutines.delay

/**
 * Applies [visible] to [view]; showing waits for [delayBeforeVisible] first, hiding is immediate.
 */
suspend fun setVisibilityWithDelayJob(visible: Boolean, delayBeforeVisible: Duration, view: View) {
    // Hiding never waits; cancelling during the wait leaves the view's visibility unchanged.
    if (visible) delay(delayBeforeVisible)
    view.setVisible(visible)
}
