/*
 * If checkUseCase returns true, sends DateTypeSelected with zero; otherwise sends
 * NavigateToCustomDate.
 */
package org.galtalin.bethistory.history.presentation

internal suspend fun HistoryViewModel.onDateTypeSelected() {
    if (checkUseCase()) {
        eventChannel.send(HistoryEvent.DateTypeSelected(0L))
    } else {
        eventChannel.send(HistoryEvent.NavigateToCustomDate)
    }
}
