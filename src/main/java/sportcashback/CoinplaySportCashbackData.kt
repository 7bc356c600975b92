/*
 * The sport cashback amount, held as a string rather than a number.
 */
package sportcashback

data class CoinplaySportCashbackData(val amount: String)
