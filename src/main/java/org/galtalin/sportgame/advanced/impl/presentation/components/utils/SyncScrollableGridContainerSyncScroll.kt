package org.galtalin.sportgame.advanced.impl.presentation.components.utils

import androidx.compose.foundation.lazy.grid.c0_2

// Scrolls the other grid to this grid's first visible index and offset.
internal suspend fun c0_2.syncScroll(
    otherState: c0_2
) {
    val index = this.d.a()
    val offset = this.d.b()
    // Both values are read from this grid before the suspending call on otherState.
    otherState.i(index, offset)
}
