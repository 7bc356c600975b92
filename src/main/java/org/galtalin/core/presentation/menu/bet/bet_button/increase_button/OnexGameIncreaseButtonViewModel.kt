package org.galtalin.core.presentation.menu.bet.bet_button.increase_button

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import gamecommand.GameCommands
import kotlinx.coroutines.launch
import org.galtalin.core.domain.GameSession

/** The "increase" button of a game screen: a click raises the bet amount. */
class OnexGameIncreaseButtonViewModel(session: GameSession) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase

    fun onIncreaseClicked() {
        viewModelScope.launch { executeAddCommand(GameCommands.BetAmountChanged) }
    }
}
