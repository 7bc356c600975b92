/*
 * A status filter row whose checked flag can be changed in place.
 */
package historyfilterui

data class HistoryAggregatorFilterItemUi(val status: String, var checked: Boolean)
