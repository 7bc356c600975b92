/*
 * Fetches a game's players statistic using the team ids from the cached params, and caches the
 * result for the view model's tabs and tables.
 */
package org.galtalin.statistic.player.impl.player.players_statistic.data.repositories

import org.galtalin.onexcore.BadDataRequestException
import org.galtalin.statistic.common.data.StatisticApi
import org.galtalin.statistic.player.impl.player.players_statistic.domain.PlayersStatisticModel

class PlayersStatisticRepositoryImpl(val localDataSource: PlayersStatisticLocalDataSource, private val api: StatisticApi) {
    suspend fun getPlayersStatistic(gameId: String): PlayersStatisticModel {
        // Without params set, the load fails with BadDataRequestException before any network call.
        val params = localDataSource.params ?: throw BadDataRequestException()
        // also stores the result before returning it, so readers of localDataSource see the newest
        // statistic.
        return api.getPlayersStatistic(gameId, params.team1Id, params.team2Id).also { localDataSource.statistic = it }
    }
}
