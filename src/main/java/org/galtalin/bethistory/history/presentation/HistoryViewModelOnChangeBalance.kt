/*
 * Switches to a new balance: passes its id to the balance use case, then applies it on the IO
 * dispatcher.
 */
package org.galtalin.bethistory.history.presentation

import kotlinx.coroutines.withContext

import org.galtalin.balance.model.BalanceModel
import org.galtalin.bethistory.domain.model.TypeHistoryScreen

internal suspend fun HistoryViewModel.onChangeBalance(balance: BalanceModel) {
    balanceUseCase(balance.id)

    withContext(dispatchers.io) {
        onChangeBalanceInner(balance)
    }

    // Champ bet history screens skip the history reload.
    if (screenType != TypeHistoryScreen.BET_CHAMP_HISTORY) {
        loadHistory(currentFilter)
    }

}
