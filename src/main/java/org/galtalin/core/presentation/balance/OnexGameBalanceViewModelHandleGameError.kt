/*
 * Hands any game error to the view model's error handler use case.
 */
package org.galtalin.core.presentation.balance

internal suspend fun OnexGameBalanceViewModel.handleGameError(
    throwable: Throwable,
) {
    errorHandlerUseCase(
        throwable = throwable
    )
}
