/*
 * Tab titles, one per players-statistic table, in table order.
 */
package statisticmappers

import org.galtalin.statistic.player.impl.player.players_statistic.domain.PlayersStatisticModel

fun PlayersStatisticModel.toTabs(): List<String> = tables.map { it.title }
