/*
 * Removes one player from team 1 or team 2, then rebuilds the players UI from the current state.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

internal suspend fun PlayersDuelViewModel.removePlayerFromTeam(teamNumber: Int, playerId: Long) {
    val state = playersDuelStateModel.value

    // Any other team number saves nothing, but the UI is still rebuilt.
    when (teamNumber) {
        1 -> saveNewPlayersState(state.copy(teamOne = removePlayer(state.teamOne, playerId)))
        2 -> saveNewPlayersState(state.copy(teamTwo = removePlayer(state.teamTwo, playerId)))
    }

    updatePlayersUi(playersUiModel, playersDuelStateModel.value)
}
