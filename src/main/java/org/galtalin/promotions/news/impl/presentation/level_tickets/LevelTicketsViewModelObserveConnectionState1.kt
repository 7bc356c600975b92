package org.galtalin.promotions.news.impl.presentation.level_tickets

// Reloads the tickets once the connection is back and nothing has been loaded yet.
internal suspend fun LevelTicketsViewModel.onConnectionState(isConnected: Boolean) {
    // A disconnect does nothing; only the idle state allows a reload.
    if (isConnected && ticketsState.value == TicketsIdle) {
        getTickets()
    }
}
