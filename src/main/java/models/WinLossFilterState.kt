/*
 * Win-loss filter choice: the season id, null when none is picked, and the match type.
 */
package models

data class WinLossFilterState(val seasonId: Int?, val matchType: String)
