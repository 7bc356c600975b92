/*
 * Transfers the given sum, announces it, then reloads screen data.
 */
package org.galtalin.coinplay_sport_cashback_impl.presentation

import org.galtalin.coinplay_sport_cashback_impl.data.repository.CoinplaySportCashbackRepository

public suspend fun CoinplaySportCashbackViewModel.onTransferClicked(safeSum: Double) {
    (transferAccess.repository as CoinplaySportCashbackRepository).transfer(safeSum)
    // Runs only after transfer returns; if transfer throws, neither the event nor the refresh
    // happens.
    userLocalEventFlow.emit(CashbackTransferEvent)
    refreshData()
}
