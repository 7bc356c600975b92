package org.galtalin.sportgame.advanced.impl.presentation.components.cards_indicator

import androidx.compose.animation.b0_2
import androidx.compose.animation.core.d_2
import androidx.compose.foundation.lazy.f0_2
import androidx.compose.foundation.lazy.w_2
import androidx.compose.runtime.o1_2

// Observes the scroll position and forwards every change to the progress collector.
internal suspend fun collectScrollProgress(
    scrollState: f0_2,
    previousOffset: o1_2,
    currentOffset: o1_2,
    scrollProgress: d_2,
) {
    androidx.compose.runtime.w_2.F { scrollState.getScrollPosition() }
        .b(b0_2(previousOffset, 5, currentOffset, scrollProgress))
}

/**
 * Index and offset are returned together as one pair, so the collector receives both from a single
 * read.
 */
private fun f0_2.getScrollPosition(): Pair<Int?, Int?> {
    val firstVisibleItemIndex = (this.h() as w_2).m
    val firstVisibleItemScrollOffset = this.e.b()
    return firstVisibleItemIndex to firstVisibleItemScrollOffset
}
