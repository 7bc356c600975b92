/*
 * In-memory holder for the request params and the last loaded players statistic. The repository
 * needs params set before it loads, and it stores each result here.
 */
package org.galtalin.statistic.player.impl.player.players_statistic.data.repositories

import org.galtalin.statistic.player.impl.player.players_statistic.domain.PlayersStatisticModel
import statisticmodels.StatisticParams

class PlayersStatisticLocalDataSource {
    var params: StatisticParams? = null
    var statistic: PlayersStatisticModel? = null
}
