/*
 * Models a draw list of TirageItem entries with one currency symbol. Each item carries its state,
 * start and finish dates, range and count fields, an error code, a Long amount and its own
 * sub-items.
 */
package tirage

import org.galtalin.toto_bet.tirage.domain.model.TirageState

data class TirageInfo(val items: List<TirageItem>, val currencySymbol: String)

data class TirageItem(
    val id: Int,
    val state: TirageState,
    val eventsGroups: String,
    val totoBetType: String,
    val dateStart: String,
    val dateFinish: String,
    val startItem: Int,
    val endItem: Int,
    val itemsCount: Int,
    val errorCode: Int,
    val totoAmount: Long,
    val subTirageItem: List<TirageSubItem>,
)

data class TirageSubItem(val id: Int, val title: String, val count: Int, val description: String)
