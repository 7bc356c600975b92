/*
 * Jumps a lazy list back to its first item, but only when the snap state reads Expanded at call
 * time.
 */
package org.galtalin.toto_jackpot.impl.presentation.compose.jackpot

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

import org.galtalin.toto_jackpot.impl.presentation.compose.jackpto_tirage.components.SnapState

internal suspend fun scrollListToTopOnExpanded(
    listState: LazyListState,
    snapState: State<SnapState>,
) {
    if (snapState.value == SnapState.Expanded) {
        // Jumps without animation, unlike animateScrollToItem.
        listState.scrollToItem(0)
    }
}
