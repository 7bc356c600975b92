/*
 * Replaces _history with the repository's transaction history, mapped through mapHistory with its
 * flag set to false.
 */
package org.galtalin.coinplay_sport_cashback_impl.presentation

import org.galtalin.coinplay_sport_cashback_impl.data.repository.CoinplaySportCashbackRepository

public suspend fun CoinplaySportCashbackViewModel.updateTransactionHistory() {
    _history.value = (transactionHistoryAccess.repository as CoinplaySportCashbackRepository).getHistory().mapHistory(
        false,
    )
}
