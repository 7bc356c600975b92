package org.galtalin.statistic.fight_statistic.domain

import org.galtalin.statistic.common.data.StatisticApi

/** The fight statistic of each game, kept after the first request unless a request is forced. */
class FightStatisticRepository(private val api: StatisticApi) {
    private val cache = HashMap<String, FightStatisticModel>()

    suspend fun getStatistic(gameId: String, forceRequest: Boolean): FightStatisticModel =
        cache[gameId]?.takeUnless { forceRequest } ?: api.getFightStatistic(gameId).also { cache[gameId] = it }
}
