/*
 * Mirrors a lazy list's scroll position into a boolean state, so a separator flag turns on only
 * once the list has left its top.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.header_focus

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectHeaderSeparator(listState: LazyListState, showSeparator: MutableState<Boolean>) {
    // snapshotFlow re-reads the list state after each snapshot change and emits only when the
    // boolean flips, so writes stay rare; this call suspends until its coroutine is cancelled.
    snapshotFlow { isListScrolled(listState) }.collectLatest { showSeparator.value = it }
}

// True once the list has moved away from its very top.
private fun isListScrolled(listState: LazyListState): Boolean {
    // Since && binds before ||, index 0 with offset 12 gives true, index 0 with offset 0 gives
    // false, and index 3 gives true whatever the offset.
    return listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset > 0 || listState.firstVisibleItemIndex > 0
}
