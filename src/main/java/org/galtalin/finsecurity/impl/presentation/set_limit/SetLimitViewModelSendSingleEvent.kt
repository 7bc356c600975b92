/*
 * Pushes an error message to the one-off event channel without suspending.
 */
package org.galtalin.finsecurity.impl.presentation.set_limit

internal suspend fun SetLimitViewModel.sendSingleEvent(value: SetLimitErrorMessage) {
    singleEvents.trySend(value)
}
