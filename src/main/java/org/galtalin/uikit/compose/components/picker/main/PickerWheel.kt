/*
 * Builds the wheel on a LazyColumn whose content padding lets the first visible item sit on the
 * centre row. In infinite mode the list holds the items 100 times and opens in the middle copy,
 * and base indices come from floorMod over the item count. Remembered states hold the animation
 * flag, the running scroll job, the pending-settle flags and the last reported index. They are
 * shared, together with updated-state wrappers, by a bounce setup run after each composition and
 * by PickerWheelScrollObserver, PickerWheelSettleCheck and PickerWheelSettleFinish.
 */
package org.galtalin.uikit.compose.components.picker.main

import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job

/**
 * A wheel of [items] with [visibleCount] rows; the centre row is the choice, reported to [onSettle]
 * by its index once the wheel stops. With [infinite] the items repeat endlessly.
 */
@Composable
fun PickerWheel(
    items: List<String>,
    onSettle: (Int) -> Unit,
    modifier: Modifier = Modifier,
    controller: PickerWheelController? = null,
    infinite: Boolean = false,
    visibleCount: Int = 3,
    itemHeight: Dp = 40.dp,
    autoBounceOnDisabled: Boolean = true,
    onScrollStateChange: (Boolean) -> Unit = {},
) {
    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }
    val infinityConfig = if (infinite) PickerWheelInfinityConfig(items.size, INFINITY_CYCLES) else null
    // Updated-state wrappers let the effects keyed on listState read the latest items, config and
    // callbacks without restarting.
    val infinityConfigState = rememberUpdatedState(infinityConfig)
    val itemsState = rememberUpdatedState<List<*>>(items)
    val onSettleState = rememberUpdatedState(onSettle)
    val onScrollStateChangeState = rememberUpdatedState(onScrollStateChange)
    // Opens at the start of copy 50: with 5 items that is index 250, base index 0, with 250 rows
    // to spare each way.
    val listState = rememberLazyListState(if (infinityConfig != null) items.size * (INFINITY_CYCLES / 2) else 0)
    val scope = rememberCoroutineScope()
    val bounceSpec = remember { spring<Float>() }
    val isAnimating = remember { mutableStateOf(false) }
    val scrollJob = remember { mutableStateOf<Job?>(null) }
    val wasInProgress = remember { mutableStateOf(false) }
    val pendingSettle = remember { mutableStateOf(false) }
    val didInitialSettle = remember { mutableStateOf(false) }
    // -1 is never a valid base index, so the first settle on any item reports it.
    val lastEmittedBaseIndex = remember { mutableIntStateOf(-1) }
    // derivedStateOf makes readers see a change only when the centre's base index changes, not on
    // every scrolled pixel; with 5 items, list index 253 gives 3.
    val centeredBaseIndex = remember {
        derivedStateOf {
            val centered = centeredIndex(listState, itemHeightPx)
            infinityConfigState.value?.let { Math.floorMod(centered, it.itemCount) } ?: centered
        }
    }
    // SideEffect reruns after every committed composition, so the setup always gets the current
    // controller and values.
    SideEffect {
        PickerWheelBounceSetup(
            controller, bounceSpec, scope, isAnimating, listState, itemHeightPx, infinityConfig,
            centeredBaseIndex, scrollJob, infinityConfigState,
        ).run()
    }
    LaunchedEffect(listState) {
        PickerWheelScrollObserver(
            listState, onScrollStateChangeState, wasInProgress, pendingSettle, isAnimating, infinityConfigState,
            itemsState, autoBounceOnDisabled, bounceSpec, onSettleState, itemHeightPx, scope, infinityConfig,
            centeredBaseIndex, scrollJob, lastEmittedBaseIndex,
        ).run()
    }
    LaunchedEffect(listState) {
        PickerWheelSettleCheck(
            listState, didInitialSettle, isAnimating, infinityConfigState, itemsState, autoBounceOnDisabled,
            bounceSpec, onSettleState, itemHeightPx, scope, infinityConfig, centeredBaseIndex, scrollJob,
            lastEmittedBaseIndex, pendingSettle,
        ).run()
    }
    // Restarts each time isAnimating flips, so the finish step sees every start and end of a
    // bounce.
    LaunchedEffect(isAnimating.value) {
        PickerWheelSettleFinish(
            listState, isAnimating, pendingSettle, wasInProgress, infinityConfigState, itemsState,
            autoBounceOnDisabled, bounceSpec, onSettleState, itemHeightPx, scope, infinityConfig,
            centeredBaseIndex, scrollJob, lastEmittedBaseIndex,
        ).run()
    }
    // With infinite off, the list has exactly one row per item.
    val count = if (infinityConfig != null) items.size * INFINITY_CYCLES else items.size
    // Padding of visibleCount / 2 rows at each end lets the first and last items reach the centre;
    // 3 visible rows give one row of padding.
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(vertical = itemHeight * (visibleCount / 2)),
        modifier = modifier.height(itemHeight * visibleCount).testTag("PickerWheel"),
    ) {
        items(count) { index ->
            Box(Modifier.fillMaxWidth().height(itemHeight), contentAlignment = Alignment.Center) {
                // The modulo maps a list index to its item: with 5 items, index 253 shows item 3.
                Text(items[index % items.size])
            }
        }
    }
}

private const val INFINITY_CYCLES = 100
