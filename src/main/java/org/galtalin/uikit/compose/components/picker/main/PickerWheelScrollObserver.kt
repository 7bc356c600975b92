/*
 * Watches the list's scroll-in-progress flag and turns the end of each scroll into one settle
 * call. Each change is reported to the current onScrollStateChange callback. A true-to-false
 * change marks pendingSettle, and the settle runs at once only when no animation is running.
 * Otherwise the flag stays set for PickerWheelSettleFinish, which checks the same conditions.
 * wasInProgress and pendingSettle are shared with PickerWheelSettleCheck and
 * PickerWheelSettleFinish.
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

internal class PickerWheelScrollObserver(
    private val listState: LazyListState,
    private val onScrollStateChangeState: State<(Boolean) -> Unit>,
    private val wasInProgress: MutableState<Boolean>,
    private val pendingSettle: MutableState<Boolean>,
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
) {
    /**
     * snapshotFlow does not complete on its own, so this suspends until the calling coroutine is
     * cancelled; distinctUntilChanged lets the first value through and then only changes.
     */
    suspend fun run() {
        snapshotFlow { isScrolling(listState) }
            .distinctUntilChanged()
            .collect { inProgress ->
                onScrollStateChangeState.value.invoke(inProgress)
                // For example, emissions true then false with isAnimating false set this flag and
                // then clear it and call onScrollSettled in the same pass. If an animation is
                // running at the false emission, the flag is left set.
                if (wasInProgress.value && !inProgress) {
                    pendingSettle.value = true
                }
                wasInProgress.value = inProgress

                if (inProgress.not() && pendingSettle.value && isAnimationRunning(isAnimating).not()) {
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
                        lastEmittedBaseIndex
                    )
                }
            }
    }

    private companion object {
        fun isScrolling(listState: LazyListState): Boolean =
            listState.isScrollInProgress
    }
}
