/*
 * Emits a gambling exam event into the view model's event flow.
 */
package org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam

internal suspend inline fun GamblingExamViewModel.emitEventDialogMessage(event: GamblingExamEvent) {
    eventFlow.emit(event)
}
