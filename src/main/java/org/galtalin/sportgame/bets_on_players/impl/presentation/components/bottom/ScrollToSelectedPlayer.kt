/*
 * Animates the pager to the chosen player's page over 700 ms. While it runs, the scroll is marked
 * as external so collectPlayerSelection does not treat it as a drag.
 */
package org.galtalin.sportgame.bets_on_players.impl.presentation.components.bottom

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import model.PlayerCellItem

internal suspend fun scrollToSelectedPlayer(
    items: List<PlayerCellItem>,
    selectedIndex: Int,
    pagerState: PagerState,
    isExternalScroll: MutableState<Boolean>,
) {
    // Skips an empty list, an out-of-range index and the page already shown. For example, with
    // three items an index of 3 returns at once without touching the flag.
    if (items.size <= 0 ||
        selectedIndex < 0 ||
        selectedIndex >= items.size ||
        selectedIndex == pagerState.currentPage
    ) {
        return
    }
    // Set before the scroll starts so collectPlayerSelection ignores this animation; it is cleared
    // once animateScrollToPage returns or is cancelled.
    isExternalScroll.value = true
    try {
        val targetPage = selectedIndex.coerceIn(0, items.size - 1)
        // Suspends until the tween finishes or the caller's coroutine is cancelled.
        pagerState.animateScrollToPage(
            page = targetPage,
            animationSpec =
                tween(
                    durationMillis = 700,
                    easing = CubicBezierEasing(0f, 1f, 1f, 1f),
                ),
        )
    } finally {
        isExternalScroll.value = false
    }
}
