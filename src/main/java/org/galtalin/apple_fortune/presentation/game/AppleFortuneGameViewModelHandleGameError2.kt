/*
 * Routes a caught throwable to errorHandlerUseCase without inspecting or rethrowing it here.
 */
package org.galtalin.apple_fortune.presentation.game

internal suspend fun AppleFortuneGameViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase(throwable)
}
