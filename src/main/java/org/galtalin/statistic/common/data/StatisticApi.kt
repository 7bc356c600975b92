/*
 * Declares the suspend calls the statistic screens make to the statistic backend. Each returns a
 * parsed model or a ServerResponse wrapper. Game ids are passed as strings, while sport and team
 * ids are longs. StatisticModule reads one instance from the app component and hands it to the
 * repositories it builds.
 */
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
import org.galtalin.statistic.team.impl.team_rating_chart.data.TeamRatingChartResponse
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRow
import response.TeamChampStatisticResponse
import statisticmodel.UpcomingEventModel
import statisticparams.StatisticParams
import textbroadcastdomain.TextBroadcast

/**
 * StatisticModule gets its instance from AppComponent.statisticBackend each time its api property
 * is read.
 */
interface StatisticApi {
    /**
     * StatisticModule calls this per id in getSportUseCase and in coreHeaderModel. In the first, a
     * failure drops just that sport; in the second, it reaches the collector.
     */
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

    /** The sections of a game's statistic, by name. */
    suspend fun getStatisticMenu(gameId: String): List<String>

    suspend fun getChampTeamStatistic(params: StatisticParams, contentType: String): ServerResponse<TeamChampStatisticResponse>

    /**
     * The repository that calls this is given a language lambda and the application's package name
     * by StatisticModule.
     */
    suspend fun getTeamRatingChart(lang: String, gameId: String, countryId: Int, appId: String, bonusAgent: String): ServerResponse<TeamRatingChartResponse>

    suspend fun getTeamUpcomingGames(teamId: Long): List<UpcomingEventModel>

    suspend fun getWinLoss(sportId: Long): List<WinLossRow>

    suspend fun getTextBroadcasts(gameId: String): List<TextBroadcast>

    /**
     * Items use the nested News type, so callers name it StatisticApi.News.
     */
    suspend fun getNews(gameId: String): List<News>

    /**
     * Each item has only a title and a text.
     */
    data class News(val title: String, val text: String)
}
