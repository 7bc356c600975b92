/*
 * Hands the given error unchanged to errorHandlerUseCase.
 */
package org.galtalin.crystal.presentation.game

internal suspend fun CrystalGameViewModel.attachToCommandsError(error: Throwable) {
    errorHandlerUseCase(error)
}
