/*
 * Wraps message text in a ShowMessage event and emits it.
 */
package org.galtalin.quickbet.impl.presentation

internal suspend fun QuickBetViewModel.showLoaderMessage(message: String) {
    events.emit(
        QuickBetViewModelEvents.ShowMessage(
            message
        )
    )
}
