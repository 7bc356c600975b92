package sportcashbackui

/** The cashback list's rows below the amount: the history's header, its transfers, or the empty view. */
data object CoinplaySportCashbackHeaderItem

data object CoinplaySportCashbackEmptyItem

data class CoinplaySportCashbackTransactionHistoryItem(val text: String)
