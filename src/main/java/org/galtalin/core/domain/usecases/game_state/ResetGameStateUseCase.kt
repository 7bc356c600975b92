package org.galtalin.core.domain.usecases.game_state

import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.usecases.GameCommandUseCase

/** Puts the game back to its start ("play again") and tells the game screen's parts. */
class ResetGameStateUseCase(
    private val gameStateUseCase: GameStateUseCase,
    private val gameCommandUseCase: GameCommandUseCase,
) {
    operator fun invoke() = reset()

    fun reset() {
        gameStateUseCase.state.value = GameState.DEFAULT
        gameCommandUseCase(BaseGameCommand.ResetCommand)
    }
}
