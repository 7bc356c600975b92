package org.galtalin.statistic.tabs_widgets.presentation.component

import androidx.compose.foundation.gestures.k2_2
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.w_2
import androidx.compose.foundation.lazy.x_2

// Scrolls so that the visible item at [index] ends up centered within [containerWidth].
suspend fun LazyListState.scrollItemToCenter(
    containerWidth: Int,
    index: Int
) {
    val itemInfo = (this.h() as w_2).let { state ->
        state.k.firstOrNull { (it as x_2).a == index } as x_2?
    }
    val itemSize = itemInfo?.p ?: 0
    val itemOffset = itemInfo?.o ?: 0
    // Integer division; offset 300, width 1000, size 200 gives 300 - 400 = -100. An index not
    // found gives size and offset 0, so dist is -containerWidth / 2.
    val dist = (itemOffset) - (containerWidth - itemSize) / 2
    k2_2.d(this, dist.toFloat())
}
