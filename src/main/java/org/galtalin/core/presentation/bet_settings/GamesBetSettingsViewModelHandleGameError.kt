/*
 * Hands any throwable to errorHandlerUseCase; nothing is caught, filtered or emitted here.
 */
package org.galtalin.core.presentation.bet_settings

public suspend fun GamesBetSettingsViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase.execute(throwable)
}
