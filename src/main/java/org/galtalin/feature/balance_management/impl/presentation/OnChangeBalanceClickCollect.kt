/*
 * Handles a tap on a balance. Tapping the current one does nothing. Otherwise, depending on the
 * feature toggle, it either emits a warning event carrying the message and balance, or switches at
 * once.
 */
package org.galtalin.feature.balance_management.impl.presentation

import org.galtalin.balance.model.BalanceModel
import resources.Transitions_savedStrings

internal suspend fun BalanceManagementViewModel.onChangeBalanceClickCollect(balance: BalanceModel) {
    if (balanceSelector.awaitBalance().id == balance.id) return
    if (featureToggles.toggles.isAccountChangeWarningEnabled()) {
        val message = resourceManager.getString(Transitions_savedStrings.account_change_warning).let {
            // For an account that is neither primary nor multi, a second warning is appended after
            // a blank line.
            val messagePrimary = balance.typeAccount.isPrimaryOrMulti()
            if (!messagePrimary) {
                "%s\n\n%s".format(it, resourceManager.getString(Transitions_savedStrings.account_change_warning2))
            } else {
                it
            }
        }
        accountChangeWarnings.tryEmit(AccountChangeWarningEvent(message, balance))
    } else {
        changeBalance(balance)
    }
}
