/*
 * Hands the given throwable unchanged to errorHandlerUseCase; nothing is rethrown.
 */
package org.galtalin.crystal.presentation.game

internal suspend fun CrystalGameViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase(throwable)
}
