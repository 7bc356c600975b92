/*
 * Signals an error to collectors by emitting Unit on errorEvents.
 */
package org.galtalin.responsible_game.impl.presentation.limits.limits

internal suspend fun LimitsViewModel.emitError() {
    errorEvents.emit(Unit)
}
