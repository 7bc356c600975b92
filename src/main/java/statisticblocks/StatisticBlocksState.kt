package statisticblocks

/** What the statistic-block settings screen hands back: whether the shown blocks changed. */
data class StatisticBlocksState(val hasChanges: Boolean)
