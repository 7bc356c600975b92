/*
 * Hides a pull-to-refresh indicator, suspending the caller while the indicator animates to its
 * hidden position.
 */
package org.galtalin.feature.balance_management.impl.presentation.compose.tabs

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun PullToRefreshState.settlePullRefresh2() {
    animateToHidden()
}
