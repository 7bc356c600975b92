/*
 * Passes the game id and the withChanges flag unchanged to the statistic API and returns its
 * line-up model.
 */
package lineupdomain

import org.galtalin.statistic.common.data.StatisticApi

class LineUpRemoteDataSource(private val api: StatisticApi) {
    suspend fun loadLineUp(gameId: String, withChanges: Boolean): LineUpModel = api.getLineUp(gameId, withChanges)
}
