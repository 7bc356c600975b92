/*
 * Passes a balance action event to actionChannel through its suspending emit.
 */
package org.galtalin.core.presentation.balance

internal suspend fun OnexGameBalanceViewModel.sendAction(event: BalanceActionEvent) {
    actionChannel.emit(event)
}
