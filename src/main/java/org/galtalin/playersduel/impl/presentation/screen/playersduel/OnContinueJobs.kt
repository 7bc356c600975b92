/*
 * Starts the players duel job if one exists, then reports Connecting unless stopped.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

import connection.ConnectionState

internal suspend fun PlayersDuelViewModel.onContinueJobs() {
    playersDuelJob?.start()
    if (!isStopped)
        connectionEvents.emit(ConnectionState.Connecting)
}
