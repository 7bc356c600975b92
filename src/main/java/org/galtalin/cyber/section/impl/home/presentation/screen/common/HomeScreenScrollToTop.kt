/*
 * Jumps the lazy list to its first item at zero offset, with no animation.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.common

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTop(listState: LazyListState) {
    listState.scrollToItem(0, 0)
}
