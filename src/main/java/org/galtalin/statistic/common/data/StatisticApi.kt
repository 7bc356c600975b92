package org.galtalin.statistic.common.data

import careerparams.PlayerCareerParams
import dto.StatisticRatingResponse
import eventsresponse.UpcomingEventsResponse
import header.HeaderData
import lineupdomain.LineUpModel
import network.ServerResponse
import org.galtalin.onexcore.themes.Theme
import org.galtalin.statistic.fight_statistic.domain.FightStatisticModel
import org.galtalin.statistic.lastgames.domain.model.FilterModel
import org.galtalin.statistic.lastgames.domain.model.LastGame
import org.galtalin.statistic.player.impl.player.career.data.PlayerCareerResponse
import org.galtalin.statistic.player.impl.player.players_statistic.domain.PlayersStatisticModel

interface StatisticApi {
    suspend fun getSportName(sportId: Long): String

    suspend fun getHeader(gameId: String): HeaderData

    suspend fun getTeamImages(gameId: String, sportId: Long, theme: Theme): List<String>

    suspend fun getFightStatistic(gameId: String): FightStatisticModel

    suspend fun getLineUp(gameId: String, withChanges: Boolean): LineUpModel

    suspend fun getPlayersStatistic(gameId: String, team1Id: Long, team2Id: Long): PlayersStatisticModel

    suspend fun loadCareer(body: PlayerCareerParams, contentType: String): PlayerCareerResponse

    /** A page of an event's rating; an absent filter is not applied. */
    suspend fun getStatisticByEvent(
        id: String, lang: String, ref: Int, whence: Int, groupId: Int, competitorType: String?, season: String?, date: String?,
        age: String?, discipline: String?, tournamentType: String?, count: String, skip: String,
    ): ServerResponse<StatisticRatingResponse>

    /** A page of a game's rating; an absent filter is not applied. */
    suspend fun getStatisticByGame(
        contentType: String, lang: String, id: String, whence: Int, ref: Int, champId: String?, competitorType: String?, season: String?,
        date: String?, age: String?, discipline: String?, tournamentType: String?, count: String, skip: String,
    ): ServerResponse<StatisticRatingResponse>

    suspend fun getUpcomingEvents(countryId: Int, lang: String, sportId: String): UpcomingEventsResponse

    suspend fun getLastGames(gameId: String, filter: FilterModel): List<LastGame>
}
