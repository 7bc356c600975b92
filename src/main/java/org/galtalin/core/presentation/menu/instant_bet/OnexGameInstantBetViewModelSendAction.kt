/*
 * Emits an event to actions from a new view-model-scoped coroutine, so callers need not suspend.
 */
package org.galtalin.core.presentation.menu.instant_bet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun OnexGameInstantBetViewModel.sendAction(event: InstantBetEvent) {
    viewModelScope.launch {
        actions.send(event)
    }
}
