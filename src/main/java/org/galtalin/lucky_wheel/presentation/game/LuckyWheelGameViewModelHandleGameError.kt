/*
 * Forwards any game failure to the shared error handler, adding nothing.
 */
package org.galtalin.lucky_wheel.presentation.game

internal suspend fun LuckyWheelGameViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase(throwable)
}
