/*
 * Suspends while emitting the given error event into the view model's errorEvents.
 */
package org.galtalin.responsible_game.impl.presentation.limits.timeout

internal suspend fun TimeoutViewModel.emitError(error: ErrorMessageEvent) {
    this.errorEvents.emit(error)
}
