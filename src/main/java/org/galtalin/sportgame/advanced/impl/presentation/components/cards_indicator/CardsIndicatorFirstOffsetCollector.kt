package org.galtalin.sportgame.advanced.impl.presentation.components.cards_indicator

import androidx.compose.foundation.lazy.f0_2
import androidx.compose.foundation.lazy.w_2
import androidx.compose.foundation.lazy.x_2
import androidx.compose.foundation.x0_2
import androidx.compose.runtime.o1_2

import kotlin.math.abs

// Observes the offset of the first visible item and forwards every change to the collector.
internal suspend fun collectFirstVisibleOffset(
    scrollState: f0_2,
    currentOffset: o1_2,
    scrollToPosition: o1_2,
    scrollFromPosition: o1_2,
) {
    androidx.compose.runtime.w_2.F { scrollState.getFirstVisibleOffset() }
        .b(x0_2(currentOffset, scrollToPosition, scrollState, scrollFromPosition, 2))
}

/**
 * Returns null when no item is visible; abs makes the offset non-negative, for example -12 becomes
 * 12.
 */
private fun f0_2.getFirstVisibleOffset(): Int? {
    // The cast throws ClassCastException if h() returns anything other than a w_2.
    val firstItem = (this.h() as w_2).k.firstOrNull()
    return firstItem?.let { item ->
        abs((item as x_2).o)
    }
}
