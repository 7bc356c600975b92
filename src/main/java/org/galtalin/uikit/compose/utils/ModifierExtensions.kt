/*
 * Records a layout's top edge, in window pixels, into an int state: the modifier reports each
 * global positioning, and updateSavedTopPx decides whether to store it.
 */
package org.galtalin.uikit.compose.utils

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import kotlin.math.roundToInt

fun updateSavedTopPx(
    currentTopPx: Int,
    recalculateOnChange: Boolean,
    savedTopPx: MutableIntState
) {
    // Tops of zero or less are ignored, so a state value of 0 means no top has been stored yet.
    if (currentTopPx > 0) {
        when {
            recalculateOnChange -> {
                if (savedTopPx.intValue != currentTopPx) {
                    savedTopPx.intValue = currentTopPx
                }
            }
            // Without recalculation only the first positive top is kept, e.g. tops 120 then 80
            // leave 120.
            savedTopPx.intValue == 0 -> {
                savedTopPx.intValue = currentTopPx
            }
        }
    }
}

/** Keeps in [savedTopPx] the top of this layout in the window, as [updateSavedTopPx] takes it. */
fun Modifier.saveTopPx(savedTopPx: MutableIntState, recalculateOnChange: Boolean = false): Modifier =
    onGloballyPositioned { coordinates ->
        updateSavedTopPx(coordinates.positionInWindow().y.roundToInt(), recalculateOnChange, savedTopPx)
    }
