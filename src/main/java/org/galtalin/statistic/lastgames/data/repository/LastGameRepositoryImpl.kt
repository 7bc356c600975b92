/*
 * Holds the last games of a game. The list is null until the first fetch, and each fetch replaces
 * it whole with the games for the filter it was given.
 */
package org.galtalin.statistic.lastgames.data.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.galtalin.statistic.common.data.StatisticApi
import org.galtalin.statistic.lastgames.domain.model.FilterModel
import org.galtalin.statistic.lastgames.domain.model.LastGame

class LastGameRepositoryImpl(private val api: StatisticApi) {
    private val games = MutableStateFlow<List<LastGame>?>(null)

    val lastGames: StateFlow<List<LastGame>?> get() = games

    suspend fun fetchLastGames(gameId: String, filterModel: FilterModel) {
        games.value = api.getLastGames(gameId, filterModel)
    }
}
