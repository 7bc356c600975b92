/*
 * Completes a settle that was deferred while an animation ran, when called afterwards. It settles
 * only if pendingSettle is set, no animation is running and the list is not scrolling, the same
 * condition PickerWheelScrollObserver checks.
 */
package org.galtalin.uikit.compose.components.picker.main

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class PickerWheelSettleFinish(
    private val listState: LazyListState,
    private val isAnimating: MutableState<Boolean>,
    private val pendingSettle: MutableState<Boolean>,
    private val wasInProgress: MutableState<Boolean>,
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
) {
    fun run() {
        // If any condition fails, nothing changes and the pending request waits for a later call.
        if (isAnimationRunning(isAnimating).not()
            && pendingSettle.value
            && listState.isScrollInProgress.not()
        ) {
            // Both flags are cleared before onScrollSettled, so the request is used once. Another
            // run or a later observer emission finds pendingSettle false and does nothing until a
            // new scroll end sets it.
            pendingSettle.value = false
            wasInProgress.value = false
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
                lastEmittedBaseIndex,
            )
        }
    }
}
