/*
 * Copies a bet history response into an item, joining its events with ", ".
 */
package historymapper

import betmodel.*

object BetHistoryItemMapper {
    fun map(item: BetHistoryItemResponse) = BetHistoryItem(item.betId, item.balanceId, item.date, item.sum, item.coef, item.status, item.events.joinToString())
}
