/*
 * Team statistic rows: a dated rating, chip titles, and a current name beside an earlier one.
 */
package statisticmodels

data class TeamNetBottomSheetItemModel(val date: String, val rating: Int)

data class ChipsItem(val titles: List<String>)

data class CurrentItem(val currentName: String, val earlierName: String)
