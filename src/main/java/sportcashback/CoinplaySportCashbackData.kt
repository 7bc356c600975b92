package sportcashback

/** The cashback list's amount row. */
data class CoinplaySportCashbackData(val amount: String)
