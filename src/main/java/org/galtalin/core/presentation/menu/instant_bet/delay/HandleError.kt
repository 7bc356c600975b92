package org.galtalin.core.presentation.menu.instant_bet.delay

/**
 * Handles a [Throwable].
 *
 * @param e The error to handle.
 */
internal suspend fun OnexGameDelayInstantBetViewModel.handleError(e: Throwable) {
    // Suspends until the error handler use case has processed the error.
    errorHandlerUseCase(e)
}
