/*
 * Shows a new balance value and ties it to the given account only when both bonus checks pass;
 * otherwise it updates the value alone.
 */
package org.galtalin.core.presentation.balance

internal suspend fun OnexGameBalanceViewModel.showNewGameBalance(newBalanceValue: Double, accountId: Long) {
    val bonusType = gameState.bonusTypeChecker.check()
    val bonusCurrentAccount = gameState.bonusAccountChecker.check()
    if (bonusType && bonusCurrentAccount) {
        updateBalanceWithAccount(newBalanceValue, accountId)
    } else {
        updateBalanceSimple(newBalanceValue)
    }
}
