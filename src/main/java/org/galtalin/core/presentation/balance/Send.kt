/*
 * Hands an error-message event to eventDispatcher for delivery.
 */
package org.galtalin.core.presentation.balance

internal suspend fun OnexGameBalanceViewModel.send(event: ErrorMessageEvent) {
    eventDispatcher.dispatch(event)
}
