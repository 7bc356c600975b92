/*
 * Merges newly added player ids with the socket players, stores the result as one team's list and
 * rebuilds the players UI.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

import connection.ConnectionState

internal suspend fun PlayersDuelViewModel.onAddPlayersResult(playersIds: List<Long>, teamNumber: Int) {
    if (!isStopped)
        connectionEvents.emit(ConnectionState.Connecting)
    val players = mutableListOf<Long>().apply {
        addAll(mergePlayers(playersSocket, playersIds))
    }
    saveNewPlayersState(
        when (teamNumber) {
            1 -> {
                playersDuelStateModel.value.copy(teamOne = players)
            }

            else -> {
                playersDuelStateModel.value.copy(teamTwo = players)
            }
        }
    )
    // Reads playersDuelStateModel after saving, so the UI uses the state current at that point.
    updatePlayersUi(playersUiModel, playersDuelStateModel.value)
}
