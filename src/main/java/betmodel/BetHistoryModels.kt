/*
 * Bet history response models and their domain versions. Items carry an id, balance, date, sum,
 * coefficient and status; the summary holds a bet count and their total sum.
 */
package betmodel

data class BetHistoryItemResponse(val betId: String, val balanceId: Long, val date: Long, val sum: Double, val coef: Double, val status: String, val events: List<String>)

data class BetHistorySummaryResponse(val id: Int, val betsCount: Int, val betsSum: Double)

data class BetHistoryResponse(val items: List<BetHistoryItemResponse>, val summary: BetHistorySummaryResponse?)

data class BetHistoryItem(val id: String, val balanceId: Long, val date: Long, val sum: Double, val coef: Double, val status: String, val title: String) {
    /**
     * Pending only when the status equals "ACCEPTED" exactly; the comparison is case-sensitive.
     */
    val pending: Boolean get() = status == "ACCEPTED"
}

data class BetHistorySummary(val id: Int, val betsCount: Int, val betsSum: Double)

class BetHistorySummaryHolder(val summary: BetHistorySummary)
