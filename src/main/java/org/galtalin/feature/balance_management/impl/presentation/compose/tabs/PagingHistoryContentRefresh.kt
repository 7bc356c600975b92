/*
 * Ends a pull-to-refresh on the history list in a new coroutine by clearing the refreshing flag
 * and then animating the indicator out of view.
 */
package org.galtalin.feature.balance_management.impl.presentation.compose.tabs

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal fun CoroutineScope.refreshPagingHistory(
    pullRefreshState: PullToRefreshState,
    isRefreshing: MutableState<Boolean>
) {
    launch {
        // The flag is cleared before animateToHidden suspends, so observers see refreshing end
        // without waiting for the animation.
        isRefreshing.value = false
        pullRefreshState.animateToHidden()
    }
}
