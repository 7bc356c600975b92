/*
 * Hands the throwable unchanged to errorHandlerUseCase.
 */
package org.galtalin.core.presentation.menu.options

suspend fun OnexGameOptionsViewModel.handleGameErrorAction(
    errorMessage: Throwable
) {
    errorHandlerUseCase(errorMessage)
}
