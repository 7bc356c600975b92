/*
 * Request and response types for bet, mail and toto history.
 */
package requests

data class HideBetsRequest(val timestamp: Long?, val id: String?, val bonusUserId: Long)

data class MailHistoryRequest(val dateFrom: Long, val dateTo: Long, val sportId: Long, val coefViewType: Int, val groupCoeff: Boolean)

data class TotoHistoryItem(val id: Long, val date: Long, val sum: Double, val drawNumber: Int)

class TotoHistoryResponse(val data: Data) {
    class Data(private val items: List<TotoHistoryItem>?) {
        /**
         * Returns an empty list when the response held no items.
         */
        fun items() = items.orEmpty()
    }
}
