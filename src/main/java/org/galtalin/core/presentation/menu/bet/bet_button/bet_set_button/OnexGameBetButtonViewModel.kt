package org.galtalin.core.presentation.menu.bet.bet_button.bet_set_button

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameSession

/** The "bet" button of a game screen: a click starts a round of the game. */
class OnexGameBetButtonViewModel(session: GameSession) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase

    fun onBetClicked() {
        viewModelScope.launch { addCommand(BaseGameCommand.PlayCommand) }
    }
}
