/*
 * Moves one player, by id, from the numbered team to the other one, then saves both teams and
 * refreshes the view. Team 1 sends to the second team and team 2 to the first. Any other number
 * does nothing.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

import duelmodel.PlayersDuelState

internal suspend fun PlayersDuelViewModel.movePlayerToAnotherTeam(teamNumber: Int, playerId: Long) {
    when (teamNumber) {
        1 -> {
            // Source list first, target second; the pair comes back in that order.
            val teamsPair = movePlayer(
                playerId,
                playersDuelState.value.currentTeamFirst,
                playersDuelState.value.currentTeamSecond
            )
            actions.save(
                PlayersDuelState(teamsPair.first, teamsPair.second)
            )
            updateViewState(viewState, playersDuelState.value)
        }

        2 -> {
            val teamsPair = movePlayer(
                playerId,
                playersDuelState.value.currentTeamSecond,
                playersDuelState.value.currentTeamFirst
            )
            // The pair is swapped back so the second team lands in the second slot of the saved
            // state.
            actions.save(
                PlayersDuelState(teamsPair.second, teamsPair.first)
            )
            updateViewState(viewState, playersDuelState.value)
        }
    }
}
