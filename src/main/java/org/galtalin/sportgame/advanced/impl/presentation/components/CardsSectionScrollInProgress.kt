/*
 * Turns the scroll-in-progress state into a flow and feeds each value to a CardsScrollCollector.
 * It suspends until the caller's coroutine is cancelled.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components

import androidx.compose.animation.CardsScrollCollector
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType

// Watches the scroll-in-progress flag and hands every change to the card selection collector.
internal suspend fun collectScrollInProgress(
    isScrollInProgress: State<Boolean>,
    lazyListState: LazyListState,
    onCardSelect: (InfoGameType) -> Unit
) {
    // A holder shared with the collector; its element starts as null.
    val scrollStateRef = Ref.ObjectRef<Boolean>()
    // snapshotFlow emits the current value first, then only when the Boolean differs from the last
    // emitted one.
    snapshotFlow { readScrollInProgress(isScrollInProgress) }.collect(
        CardsScrollCollector(scrollStateRef, 4, lazyListState, onCardSelect)
    )
}
private fun readScrollInProgress(isScrollInProgress: State<Boolean>) = isScrollInProgress.value
