/*
 * Records whether bets on players are available by replacing the shared state with a copy that
 * differs only in betOnPlayersAvailable.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update

internal class ObserveBetsOnPlayersAvailableAction(private val viewModel: GameAdvancedViewModel) {
    suspend operator fun invoke(betOnPlayers: Boolean) {
        // MutableStateFlow.update may rerun the lambda if another writer changes the state first,
        // so the lambda must stay free of side effects.
        viewModel.stateHolder.mutableState.update { state -> state.updateBetsOnPlayers(betOnPlayers) }
    }

    private fun GameAdvancedState.updateBetsOnPlayers(betOnPlayers: Boolean): GameAdvancedState =
        copy(betOnPlayersAvailable = betOnPlayers)
}
