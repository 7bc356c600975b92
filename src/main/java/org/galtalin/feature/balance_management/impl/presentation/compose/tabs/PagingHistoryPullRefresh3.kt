/*
 * A private suspending extension on x_2 that delegates to a() and can be called only from this
 * file.
 */
package org.galtalin.feature.balance_management.impl.presentation.compose.tabs

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.x_2

@OptIn(ExperimentalMaterial3Api::class)
private suspend fun x_2.settlePullRefresh3() {
    a()
}
