/*
 * Runs the minute-by-minute balance refresh loop in viewModelScope, passing
 * RefreshBalanceErrorHandler as the launchSafe handler.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import androidx.lifecycle.viewModelScope
import org.galtalin.ui_core.utils.launchSafe

internal fun AggregatorMultiModeGameViewModel.startRefreshBalance() {
    viewModelScope.launchSafe(handler = RefreshBalanceErrorHandler) {
        refreshBalance()
    }
}
