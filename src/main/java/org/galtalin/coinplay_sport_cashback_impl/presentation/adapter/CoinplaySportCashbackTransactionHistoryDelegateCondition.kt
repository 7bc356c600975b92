package org.galtalin.coinplay_sport_cashback_impl.presentation.adapter

import sportcashbackui.CoinplaySportCashbackTransactionHistoryItem

// Matches the items handled by the transaction history delegate.
class CoinplaySportCashbackTransactionHistoryDelegateCondition :
    (Any?, List<Any?>, Int) -> Boolean {
    /**
     * Only the item's type is checked here; the list and position go unused.
     */
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean =
        item is CoinplaySportCashbackTransactionHistoryItem
}
