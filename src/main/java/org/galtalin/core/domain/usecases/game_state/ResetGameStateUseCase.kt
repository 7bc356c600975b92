package org.galtalin.core.domain.usecases.game_state

import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.usecases.ErrorHandlerUseCase
import org.galtalin.core.domain.usecases.GameCommandUseCase

/** Puts the game back to its start ("play again"), clears the last error and tells the game screen's parts. */
class ResetGameStateUseCase(
    private val gameStateUseCase: GameStateUseCase,
    private val gameCommandUseCase: GameCommandUseCase,
    private val errorHandlerUseCase: ErrorHandlerUseCase,
) {
    operator fun invoke() = reset()

    fun reset() {
        gameStateUseCase.state.value = GameState.DEFAULT
        errorHandlerUseCase.clear()
        gameCommandUseCase(BaseGameCommand.ResetCommand)
    }
}
