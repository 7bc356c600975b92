package org.galtalin.coinplay_sport_cashback_impl.presentation.adapter

import sportcashbackui.CoinplaySportCashbackEmptyItem

// Matches the items handled by the empty view delegate.
class CoinplaySportCashbackEmptyViewCondition :
    (Any?, List<Any?>, Int) -> Boolean {
    /**
     * Only the item's type is checked; the list and position go unused.
     */
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean =
        item is CoinplaySportCashbackEmptyItem
}
