/*
 * Calls the callback whenever the pager's current page changes, and once when collection starts,
 * because the first read of the page is also emitted.
 */
package org.galtalin.onboarding.impl.presentation.redesign

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
internal fun LaunchScrollEffect(pagerState: PagerState, onPageScroll: () -> Unit) {
    // Keyed on pagerState, so a new state object restarts the collection.
    LaunchedEffect(pagerState) {
        // Notify on every change of the current page
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { onPageScroll() }
    }
}
