package org.galtalin.bethistory.history.presentation

import kotlinx.coroutines.withContext
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType

internal suspend fun HistoryViewModel.updateBalance3() {
    // Use the balance chosen for the history screen if there is one, otherwise the default balance.
    val balanceModel: BalanceModel =
        if (getHistoryBalanceUseCase.balanceScreenUseCase.hasScreenBalance(BalanceScreenType.HISTORY)) {
            getHistoryBalanceUseCase.getBalance(betHistoryType)
        } else {
            getHistoryBalanceUseCase.getDefaultBalance()
        }
    // The balance lookup runs on the caller's dispatcher; only the write to lastBalanceSelected is
    // switched to the main dispatcher.
    withContext(dispatchers.main) {
        lastBalanceSelected = balanceModel
    }
}
