/*
 * Handles a quick-bet tap by disabling quick bet, hiding its prompt and emitting an opened event.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

import kotlinx.coroutines.flow.update
import quickbetevent.QuickBetOpenedEvent

internal suspend fun PlayersDuelViewModel.onQuickBetClick() {
    quickBetUseCase.setEnabled(false)
    showQuickBet.update {
        it.copy(show = false)
    }
    quickBetOpenEvents.emit(QuickBetOpenedEvent)
}
