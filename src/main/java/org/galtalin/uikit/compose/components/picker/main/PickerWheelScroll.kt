package org.galtalin.uikit.compose.components.picker.main

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

internal fun isAnimationRunning(isAnimating: MutableState<Boolean>): Boolean = isAnimating.value

/** The list index of the item at the wheel's centre. */
internal fun centeredIndex(listState: LazyListState, itemHeightPx: Float): Int =
    listState.firstVisibleItemIndex + (listState.firstVisibleItemScrollOffset / itemHeightPx).roundToInt()

/** The list index of base item [index] in the copy of the items nearest to [centered]. */
internal fun infinityIndex(centered: Int, index: Int, itemCount: Int, cycleCount: Int): Int {
    val cycleStart = centered - Math.floorMod(centered, itemCount)
    val nearest = listOf(cycleStart - itemCount, cycleStart, cycleStart + itemCount)
        .map { it + index }
        .filter { it in 0 until itemCount * cycleCount }
        .minByOrNull { abs(it - centered) }
    return nearest ?: index
}

/** Animates the wheel with [bounceSpec] until list item [index] sits at its centre. */
internal fun bounce(
    bounceSpec: AnimationSpec<Float>,
    scope: CoroutineScope,
    isAnimating: MutableState<Boolean>,
    listState: LazyListState,
    itemHeightPx: Float,
    infinityConfig: PickerWheelInfinityConfig?,
    centeredBaseIndex: State<Int>,
    scrollJob: MutableState<Job?>,
    index: Int,
) {
    val lastIndex = infinityConfig?.let { it.itemCount * it.cycleCount - 1 } ?: (listState.layoutInfo.totalItemsCount - 1)
    val target = index.coerceIn(0, lastIndex.coerceAtLeast(0))
    scrollJob.value?.cancel()
    scrollJob.value = scope.launch {
        isAnimating.value = true
        try {
            val current = listState.firstVisibleItemIndex * itemHeightPx + listState.firstVisibleItemScrollOffset
            listState.animateScrollBy(target * itemHeightPx - current, bounceSpec)
        } finally {
            isAnimating.value = false
        }
    }
}

/**
 * Once the wheel stops: brings the nearest item exactly to the centre when [autoBounceOnDisabled]
 * is set, and reports its base index to the settle callback when it changed.
 */
internal fun onScrollSettled(
    infinityConfigState: State<PickerWheelInfinityConfig?>,
    itemsState: State<List<*>>,
    autoBounceOnDisabled: Boolean,
    bounceSpec: AnimationSpec<Float>,
    onSettleState: State<(Int) -> Unit>,
    listState: LazyListState,
    itemHeightPx: Float,
    scope: CoroutineScope,
    isAnimating: MutableState<Boolean>,
    infinityConfig: PickerWheelInfinityConfig?,
    centeredBaseIndex: State<Int>,
    scrollJob: MutableState<Job?>,
    lastEmittedBaseIndex: MutableIntState,
) {
    val items = itemsState.value
    if (items.isEmpty()) return
    val centered = centeredIndex(listState, itemHeightPx)
    if (autoBounceOnDisabled && listState.firstVisibleItemScrollOffset != 0) {
        bounce(bounceSpec, scope, isAnimating, listState, itemHeightPx, infinityConfig, centeredBaseIndex, scrollJob, centered)
    }
    val baseIndex = infinityConfigState.value?.let { Math.floorMod(centered, it.itemCount) } ?: centered
    if (baseIndex != lastEmittedBaseIndex.intValue && baseIndex in items.indices) {
        lastEmittedBaseIndex.intValue = baseIndex
        onSettleState.value(baseIndex)
    }
}
