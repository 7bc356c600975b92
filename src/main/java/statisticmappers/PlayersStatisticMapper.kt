package statisticmappers

import org.galtalin.statistic.player.impl.player.players_statistic.domain.PlayersStatisticModel

/** The titles of the statistic's tabs, one for each table. */
fun PlayersStatisticModel.toTabs(): List<String> = tables.map { it.title }
