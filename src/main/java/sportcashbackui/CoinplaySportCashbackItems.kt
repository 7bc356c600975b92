/*
 * Cashback list rows: a header, an empty placeholder and a transaction-history text row.
 */
package sportcashbackui

data object CoinplaySportCashbackHeaderItem

data object CoinplaySportCashbackEmptyItem

data class CoinplaySportCashbackTransactionHistoryItem(val text: String)
