/*
 * Runs handleErrorState for a connection error in a coroutine on viewModelScope.
 */
package org.galtalin.feed.notifictation.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun GameNotificationViewModel.observeNetworkConnectionError(e: Throwable) {
    viewModelScope.launch {
        handleErrorState(e)
    }
}
