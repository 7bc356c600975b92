/*
 * Suspends while the view model's errorHandlerUseCase processes the given throwable.
 */
package org.galtalin.core.presentation.menu.options.delay

internal suspend fun OnexGameDelayOptionsViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase(throwable)
}
