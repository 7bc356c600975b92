/*
 * Sends HideHistory to the event channel, then hides the change-time-type button.
 */
package org.galtalin.bethistory.history.presentation

internal suspend fun HistoryViewModel.onHideHistoryAppliedInner() {
    sendEvent(eventChannel, HistoryEvent.HideHistory)
    updateShowChangeTimeTypeButton(false)
}
