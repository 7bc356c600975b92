/*
 * Applies the balance through updateBalance; onChangeBalance calls it on the IO dispatcher.
 */
package org.galtalin.bethistory.history.presentation

import org.galtalin.balance.model.BalanceModel

internal suspend fun HistoryViewModel.onChangeBalanceInner(balance: BalanceModel) {
    updateBalance(balance)
}
