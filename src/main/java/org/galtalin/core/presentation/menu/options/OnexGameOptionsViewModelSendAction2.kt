/*
 * Emits the given connection error event into actionsFlow for its collectors.
 */
package org.galtalin.core.presentation.menu.options

suspend fun OnexGameOptionsViewModel.sendActionAction(
    value: ConnectionErrorEvent
) {
    actionsFlow.emit(value)
}
