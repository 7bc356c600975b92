/*
 * A team's championship statistic: for each item, its current and earlier names and its position
 * info.
 */
package model

data class TeamChampStatistic(val champId: Long, val items: List<TeamChampItem>)

data class TeamChampItem(val currentName: String, val earlierName: String, val positionInfo: String)
