/*
 * Forwards the in-process flag to GameStateUseCase.update, callbacks included.
 */
package org.galtalin.core.domain.usecases.game_state

class UpdateGameStateUseCase(private val gameStateUseCase: GameStateUseCase) {
    fun update(inProcess: Boolean) = gameStateUseCase.update(inProcess)
}
