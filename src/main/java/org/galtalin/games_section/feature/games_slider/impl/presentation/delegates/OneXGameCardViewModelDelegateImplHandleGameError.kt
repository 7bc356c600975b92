/*
 * Forwards a game failure to the shared error handler use case.
 */
package org.galtalin.games_section.feature.games_slider.impl.presentation.delegates

suspend fun OneXGameCardViewModelDelegateImpl.handleGameError(
    throwable: Throwable,
) {
    errorHandlerUseCase.handle(throwable)
}
