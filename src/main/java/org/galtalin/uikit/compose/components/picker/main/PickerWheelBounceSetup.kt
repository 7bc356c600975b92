/*
 * Wires a picker controller's two animation hooks to bounce animations over a lazy list. run
 * installs a lambda on controller.animateToIndex that hands the index straight to bounce. It
 * installs a second lambda on controller.animateToBaseIndex that first turns a base index into a
 * list index when infinite mode is on. Both lambdas capture the same constructor values, so every
 * call shares the isAnimating flag, the scrollJob holder and the centeredBaseIndex state with the
 * scroll and settle classes of this package.
 */
package org.galtalin.uikit.compose.components.picker.main

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class PickerWheelBounceSetup(
    private val controller: PickerWheelController?,
    private val bounceSpec: AnimationSpec<Float>,
    private val scope: CoroutineScope,
    private val isAnimating: MutableState<Boolean>,
    private val listState: LazyListState,
    private val itemHeightPx: Float,
    private val infinityConfig: PickerWheelInfinityConfig?,
    private val centeredBaseIndex: State<Int>,
    private val scrollJob: MutableState<Job?>,
    private val infinityConfigState: State<PickerWheelInfinityConfig?>,
) {
    /**
     * With a null controller nothing is installed. Until this runs, the controller keeps whatever
     * hooks it had, and a second run replaces the lambdas set by the first.
     */
    fun run() {
        controller?.animateToIndex = { index ->
            performBounce(
                bounceSpec,
                scope,
                isAnimating,
                listState,
                itemHeightPx,
                infinityConfig,
                centeredBaseIndex,
                scrollJob,
                index
            )
        }

        controller?.animateToBaseIndex = { index ->
            performBounceAtCenter(
                infinityConfigState,
                bounceSpec,
                listState,
                itemHeightPx,
                scope,
                isAnimating,
                infinityConfig,
                centeredBaseIndex,
                scrollJob,
                index
            )
        }
    }

    private companion object {
        /**
         * Passes its arguments through unchanged, so the index is taken as a position in the list
         * with no infinite-mode mapping.
         */
        fun performBounce(
            bounceSpec: AnimationSpec<Float>,
            scope: CoroutineScope,
            isAnimating: MutableState<Boolean>,
            listState: LazyListState,
            itemHeightPx: Float,
            infinityConfig: PickerWheelInfinityConfig?,
            centeredBaseIndex: State<Int>,
            scrollJob: MutableState<Job?>,
            index: Int
        ) {
            bounce(
                bounceSpec,
                scope,
                isAnimating,
                listState,
                itemHeightPx,
                infinityConfig,
                centeredBaseIndex,
                scrollJob,
                index
            )
        }

        fun performBounceAtCenter(
            infinityConfigState: State<PickerWheelInfinityConfig?>,
            bounceSpec: AnimationSpec<Float>,
            listState: LazyListState,
            itemHeightPx: Float,
            scope: CoroutineScope,
            isAnimating: MutableState<Boolean>,
            infinityConfig: PickerWheelInfinityConfig?,
            centeredBaseIndexState: State<Int>,
            scrollJob: MutableState<Job?>,
            index: Int
        ) {
            // In infinite mode the base index is mapped onto the copy closest to the centered item
            val config = infinityConfigState.value
            // The config is read from the State at call time, so a config changed after
            // construction still shapes the target, while bounce itself receives the
            // infinityConfig captured at construction.
            val targetIndex = if (config != null) {
                infinityIndex(centeredIndex(listState, itemHeightPx), index, config.itemCount, config.cycleCount)
            } else {
                // Without a config the base index goes to bounce as the list index unchanged; for
                // example, 3 is passed on as 3.
                index
            }
            bounce(
                bounceSpec,
                scope,
                isAnimating,
                listState,
                itemHeightPx,
                infinityConfig,
                centeredBaseIndexState,
                scrollJob,
                targetIndex
            )
        }
    }
}
