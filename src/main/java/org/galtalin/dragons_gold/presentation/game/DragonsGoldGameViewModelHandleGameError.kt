/*
 * Routes any thrown game error to the error handler use case.
 */
package org.galtalin.dragons_gold.presentation.game

fun DragonsGoldGameViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase(throwable)
}
