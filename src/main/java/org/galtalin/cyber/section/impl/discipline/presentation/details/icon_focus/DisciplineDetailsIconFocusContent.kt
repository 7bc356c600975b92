/*
 * Feeds a boolean state from a lazy list's scroll position, so a separator flag tracks whether the
 * list has scrolled past its very top.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.icon_focus

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectIconSeparator(listState: LazyListState, showSeparator: MutableState<Boolean>) {
    // snapshotFlow re-runs the check on every snapshot change but emits only changed booleans;
    // this call never completes by itself and ends only when the calling coroutine is cancelled.
    snapshotFlow { isListScrolled(listState) }.collectLatest { showSeparator.value = it }
}

// True once the list has moved away from its very top.
private fun isListScrolled(listState: LazyListState): Boolean {
    // Worked cases: first item visible at offset 0 gives false, first item at offset 5 gives true,
    // and any later first index such as 2 gives true.
    return listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset > 0 || listState.firstVisibleItemIndex > 0
}
