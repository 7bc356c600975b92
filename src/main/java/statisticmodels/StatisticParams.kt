/*
 * Ids of the two teams that a statistic request is for.
 */
package statisticmodels

data class StatisticParams(val team1Id: Long, val team2Id: Long)
