package statisticmodels

/** The two teams whose players' statistic is asked for. */
data class StatisticParams(val team1Id: Long, val team2Id: Long)
