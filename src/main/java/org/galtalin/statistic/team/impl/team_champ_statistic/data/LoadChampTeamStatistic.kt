/*
 * Fetches a team's championship statistics for one game and maps them into the domain model.
 * Request parameters combine the stored ref id and language with gameId, and missing fields become
 * 0, empty strings or an empty list.
 */
package org.galtalin.statistic.team.impl.team_champ_statistic.data

import model.TeamChampItem
import model.TeamChampStatistic
import response.TeamChampStatisticResponse
import statisticparams.StatisticParams

suspend fun TeamChampStatisticRepositoryImpl.loadChampTeamStatistic(
    gameId: String,
): TeamChampStatistic {
    val params = StatisticParams.teamChampParams(
        appSettings.getRefId(),
        gameId,
        appSettings.getLanguage()
    )

    // The extracted value is cast to TeamChampStatisticResponse, and a value of another type
    // throws here.
    val response = remoteDataSource.service.invoke()
        .getChampTeamStatistic(params, "application/vnd.xenvelop+json")
        .extractValue() as TeamChampStatisticResponse

    return TeamChampStatistic(
        champId = response.champId ?: 0,
        items = response.items?.map { item ->
            TeamChampItem(
                currentName = item.currentName ?: "",
                earlierName = item.earlierName ?: "",
                positionInfo = item.positionInfo ?: ""
            )
        } ?: emptyList()
    )
}
