package org.galtalin.uikit.compose.utils

import androidx.compose.runtime.MutableIntState

fun updateSavedTopPx(
    currentTopPx: Int,
    recalculateOnChange: Boolean,
    savedTopPx: MutableIntState
) {
    // Non-positive readings are ignored. Without recalculateOnChange, only the first positive
    // value is ever kept.
    if (currentTopPx > 0) {
        when {
            recalculateOnChange -> {
                if (savedTopPx.intValue != currentTopPx) {
                    savedTopPx.intValue = currentTopPx
                }
            }
            savedTopPx.intValue == 0 -> {
                savedTopPx.intValue = currentTopPx
            }
        }
    }
}
