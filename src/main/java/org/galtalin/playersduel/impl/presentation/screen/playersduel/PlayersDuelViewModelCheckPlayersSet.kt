/*
 * Removes from both teams every player no longer in chosenPlayers, the first team before the
 * second. After each single removal it saves the new state and refreshes the view.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

internal suspend fun PlayersDuelViewModel.checkPlayersSet() {
    // The loop walks the list as it was when the loop began, but each copy filters
    // playersDuelState.value as read at that moment. Membership is tested by equality, while
    // removal matches by id.
    playersDuelState.value.currentTeamFirst.forEach {
        if (!chosenPlayers.contains(it)) {
            actions.save(playersDuelState.value.copy(
                currentTeamFirst = playersDuelState.value.currentTeamFirst.filter { player -> player.id != it.id }
            ))
            updateViewState(viewState, playersDuelState.value)
        }
    }
    playersDuelState.value.currentTeamSecond.forEach {
        if (!chosenPlayers.contains(it)) {
            actions.save(playersDuelState.value.copy(
                currentTeamSecond = playersDuelState.value.currentTeamSecond.filter { player -> player.id != it.id }
            ))
            updateViewState(viewState, playersDuelState.value)
        }
    }
}
