/*
 * Maps a toto bet to a history item: the sum with the currency symbol, and the title "Toto #"
 * followed by the draw number.
 */
package mappers

import org.galtalin.bethistory.domain.model.HistoryItemModel
import requests.TotoHistoryItem

object TotoHistoryMapper {
    fun map(item: TotoHistoryItem, currencySymbol: String) = HistoryItemModel(item.id.toString(), item.date, "${item.sum} $currencySymbol", "Toto #${item.drawNumber}")
}
