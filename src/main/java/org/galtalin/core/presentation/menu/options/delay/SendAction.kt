/*
 * Emits a DelayOptionsEvent on the view model's actions stream, suspending while emitting.
 */
package org.galtalin.core.presentation.menu.options.delay

internal suspend fun OnexGameDelayOptionsViewModel.sendAction(action: DelayOptionsEvent) {
    actions.emit(action)
}
