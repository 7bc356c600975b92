/*
 * Asks the statistic API for a team's upcoming games by team id.
 */
package org.galtalin.statistic.team.impl.team_future_match.data

import org.galtalin.statistic.common.data.StatisticApi

class TeamFutureMatchRepository(private val api: StatisticApi) {
    suspend fun getUpcomingGames(teamId: Long) = api.getTeamUpcomingGames(teamId)
}
