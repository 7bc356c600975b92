/*
 * Scroll support for the chips row: a 300 ms tween spec, and a first-scroll routine that centres a
 * chip from the list's measured pixel offsets.
 */
package org.galtalin.uikit.compose.components.chips

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal val scrollAnimationSpec: AnimationSpec<Float> = tween(durationMillis = 300)

/**
 * The first scroll of a chips row: jumps to the chip at [index], centres it without animation and
 * then reports [onComplete].
 */
internal suspend fun handleInitialScroll(
    listState: LazyListState,
    index: Int,
    screenWidth: Int,
    density: Density,
    layoutDirection: LayoutDirection,
    contentPadding: PaddingValues,
    onComplete: () -> Unit,
) {
    listState.scrollToItem(index)
    // If the chip is not among the visible items after the jump, centring is skipped, but
    // onComplete still runs.
    listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }?.let { item ->
        val paddingPx = with(density) { contentPadding.calculateStartPadding(layoutDirection).roundToPx() }
        // Chip centre minus half the screen, plus start padding. For example, offset 200, size
        // 100, screen 1080 and padding 48 give 250 − 540 + 48 = −242 px.
        val target = (item.offset + item.size / 2) - (screenWidth / 2) + paddingPx
        if (target != 0) listState.scrollBy(target.toFloat())
    }
    onComplete()
}
