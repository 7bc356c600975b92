package org.galtalin.core.presentation.menu.bet.bet_button.place_bet_button

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import gamecommand.GameStateCommands
import kotlinx.coroutines.launch
import org.galtalin.core.domain.GameSession

/** The "place bet" button of a game screen: a click starts the game with the chosen bet. */
class OnexGamePlaceBetButtonViewModel(session: GameSession) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase

    fun onPlaceBetClicked() {
        viewModelScope.launch { executeAddCommand(GameStateCommands.GameStateCommand) }
    }
}
