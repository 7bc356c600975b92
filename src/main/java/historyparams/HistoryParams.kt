/*
 * Holds the date-range filters of bet history, either for a user and currency or for a bet key.
 * champs defaults to null.
 */
package historyparams

data class DatesHistoryModel(
    val currencyId: Long,
    val dateFrom: Long,
    val dateTo: Long,
    val userId: Long,
    val status: List<String>,
    val betsLive: Boolean?,
    val champs: List<Long>? = null,
)

data class GlobalChampHistoryModel(
    val dateFrom: Long,
    val dateTo: Long,
    val status: List<String>,
    val betsLive: Boolean?,
    val betKey: String,
    val champs: List<Long>? = null,
)
