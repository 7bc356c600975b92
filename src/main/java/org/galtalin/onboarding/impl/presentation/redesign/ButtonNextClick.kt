/*
 * Fires the callback once per completed tap, consuming both the down and the up events.
 */
package org.galtalin.onboarding.impl.presentation.redesign

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.handleButtonNextClick(onButtonNextClick: () -> Unit) {
    awaitEachGesture {
        // requireUnconsumed = false lets the press count even if another handler already consumed
        // it.
        awaitFirstDown(requireUnconsumed = false).consume()
        val up = waitForUpOrCancellation(pass = PointerEventPass.Main)
        // Null means the gesture was cancelled, so no callback runs.
        if (up != null) {
            up.consume()
            onButtonNextClick()
        }
    }
}
