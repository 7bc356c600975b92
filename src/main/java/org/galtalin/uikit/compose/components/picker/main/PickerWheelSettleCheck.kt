/*
 * Performs the picker's first settle once the list has laid out at least one visible item. The
 * shared didInitialSettle flag limits this to a single time. When a scroll or animation is in
 * progress at that moment, the settle is handed off through pendingSettle to
 * PickerWheelScrollObserver or PickerWheelSettleFinish instead of being run here.
 */
package org.galtalin.uikit.compose.components.picker.main

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal class PickerWheelSettleCheck(
    private val listState: LazyListState,
    private val didInitialSettle: MutableState<Boolean>,
    private val isAnimating: MutableState<Boolean>,
    private val infinityConfigState: State<PickerWheelInfinityConfig?>,
    private val itemsState: State<List<*>>,
    private val autoBounceOnDisabled: Boolean,
    private val bounceSpec: AnimationSpec<Float>,
    private val onSettleState: State<(Int) -> Unit>,
    private val itemHeightPx: Float,
    private val scope: CoroutineScope,
    private val infinityConfig: PickerWheelInfinityConfig?,
    private val centeredBaseIndex: State<Int>,
    private val scrollJob: MutableState<Job?>,
    private val lastEmittedBaseIndex: MutableIntState,
    private val pendingSettle: MutableState<Boolean>,
) {
    /**
     * first() suspends until hasVisibleItems turns true, then stops collecting; if the coroutine
     * is cancelled earlier, nothing below runs.
     */
    suspend fun run() {
        // Wait until the list has laid out at least one item
        snapshotFlow { hasVisibleItems(listState) }
            .distinctUntilChanged()
            .filter { it }
            .first()

        // The flag is set before settling, so another run sharing it returns here even when this
        // one only deferred the settle.
        if (didInitialSettle.value) return
        didInitialSettle.value = true

        if (listState.isScrollInProgress.not()
            && isAnimationRunning(isAnimating).not()
        ) {
            onScrollSettled(
                infinityConfigState,
                itemsState,
                autoBounceOnDisabled,
                bounceSpec,
                onSettleState,
                listState,
                itemHeightPx,
                scope,
                isAnimating,
                infinityConfig,
                centeredBaseIndex,
                scrollJob,
                lastEmittedBaseIndex
            )
        } else {
            // The observer's next scroll end, or PickerWheelSettleFinish.run, performs the settle
            // once both scrolling and animation have stopped.
            pendingSettle.value = true
        }
    }

    private companion object {
        fun hasVisibleItems(listState: LazyListState): Boolean =
            listState.layoutInfo.visibleItemsInfo.isNotEmpty()
    }
}
