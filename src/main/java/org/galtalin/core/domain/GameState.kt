/*
 * Round states; GameStateUseCase sets IN_PROCESS or FINISHED, and a reset restores DEFAULT.
 */
package org.galtalin.core.domain

enum class GameState {
    DEFAULT,
    IN_PROCESS,
    FINISHED,
    ;

    fun gameIsInProcess(): Boolean = this == IN_PROCESS
}
