/*
 * Asks the view to set up its adapter by sending a SetupAdapter action.
 */
package org.galtalin.bethistory.history.presentation

internal suspend fun HistoryViewModel.onActivate() {
    actionChannel.send(HistoryEvent.SetupAdapter)
}
