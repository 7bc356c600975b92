/*
 * Backs the delayed-bet button. It exposes a commandFlow of BetButtonEnabled values for the view,
 * observes the session's game commands for the life of the view model, and turns a click into a
 * PlayGameCommand.
 */
package org.galtalin.core.presentation.menu.bet.bet_button.delay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameSession

/** The "bet" button of a delayed-bet game: enabled by the game, disabled by any bet change. */
class OnexGameDelayBetButtonViewModel(session: GameSession) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    /**
     * replay = 1 hands the last enabled state to a view that subscribes late.
     */
    val commandFlow = MutableSharedFlow<BetButtonEnabled>(replay = 1)

    init {
        viewModelScope.launch {
            // Inside catch, this is the flow's FlowCollector, which handleError receives along
            // with the error.
            gameCommandUseCase.observeCommand()
                .catch { handleError(this, it) }
                .collect { observeCommand(it) }
        }
    }

    fun onBetClicked() {
        viewModelScope.launch { addCommand(BaseGameCommand.PlayGameCommand) }
    }
}

data class BetButtonEnabled(val betIsEnabled: Boolean)
