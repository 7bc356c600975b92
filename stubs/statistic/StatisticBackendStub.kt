// Stand-in for the statistic backend: sports' names, game headers, team images and teams' upcoming games (from the seed), MMA fight
// statistics, line-ups, players' statistics, player careers, ratings, upcoming events, the teams'
// last games, the games' statistic menus, team championship statistics, rating charts, tennis wins and losses, text broadcasts and news, kept in memory and answered from each call's arguments. A test may set
// `failures` to make the calls of a service fail with the given error.
package stubs.statistic

import careerparams.PlayerCareerParams
import dto.StatisticRatingResponse
import eventsresponse.UpcomingEventsResponse
import eventsresponse.UpcomingEventsResponse.Event
import header.HeaderData
import header.HeaderData.HeaderTeam
import header.LineStatus
import header.LiveStatus
import lineupdomain.LineUpModel
import lineupdomain.LineUpModel.Item
import network.ServerResponse
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.onexcore.themes.Theme
import org.galtalin.statistic.common.data.StatisticApi
import org.galtalin.statistic.fight_statistic.domain.FightStatisticModel
import org.galtalin.statistic.fight_statistic.domain.FightStatisticModel.FighterStatistic
import org.galtalin.statistic.fight_statistic.domain.FightStatisticModel.Grappling
import org.galtalin.statistic.fight_statistic.domain.FightStatisticModel.Hits
import org.galtalin.statistic.lastgames.domain.model.FilterModel
import org.galtalin.statistic.lastgames.domain.model.LastGame
import org.galtalin.statistic.player.impl.player.career.data.PlayerCareerResponse as Career
import org.galtalin.statistic.player.impl.player.players_statistic.domain.PlayersStatisticModel
import org.galtalin.statistic.player.impl.player.players_statistic.domain.PlayersStatisticModel.Row
import org.galtalin.statistic.team.impl.team_rating_chart.data.TeamRatingChartResponse
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRow
import response.TeamChampStatisticResponse
import statisticmodel.UpcomingEventModel
import statisticparams.StatisticParams
import stubs.seed.Seed
import textbroadcastdomain.TextBroadcast
import java.time.Instant

/**
 * Every override goes through answer, which first throws whatever failures holds under the
 * method's name and then turns a null result into BadDataResponseException. So a key missing from
 * the maps or the seed fails, while calls that fall back to orEmpty or a blank model return empty
 * data instead, and getUpcomingEvents fails when the seed has no line game of that sport. Game
 * 1003 gets the line-up, players' statistics and last games of game 101 once, in init, so
 * replacing the 101 entries later leaves 1003 as it was. The rating calls take an id's entries of
 * one season (the latest by string order when none is given) and of the asked discipline, rank
 * them by points and return the slice after skip, numbered by rank: for e1 with skip 1 and count 1
 * that is Alcaraz at place 2. A missing rating id or team championship gives a ServerResponse
 * carrying an error and 404 rather than throwing.
 */
class StatisticBackendStub(private val seed: Seed) : StatisticApi {
    class RatingEntry(val season: String, val discipline: String, val name: String, val points: Int)

    /** The errors that the calls of a service (by method name) fail with. */
    val failures = mutableMapOf<String, Throwable>()
    val fights = mutableMapOf(
        "107" to FightStatisticModel(
            FighterStatistic("Brazil", "21-3-0", "12", "5", "4", "185 cm", "84 kg", "193 cm", "", Hits("5.1", "52%", "3.2", "61%"), Grappling("1.2", "40%", "80%", "")),
            FighterStatistic("", "18-5-0", "9", "3", "6", "183 cm", "84 kg", "190 cm", "", Hits("4.4", "48%", "3.9", "57%"), Grappling("2.3", "45%", "72%", "")),
        ),
    )
    val lineUps = mutableMapOf(
        "101" to LineUpModel(
            listOf(
                LineUpModel.TeamLineUp(1, listOf(LineUpModel.Section("Starting line-up", listOf(Item("p1", 1, 1, 1), Item("p2", 7, 2, 1), Item("p3", 8, 2, 2)))), listOf(LineUpModel.MissingPlayer("p4"))),
                LineUpModel.TeamLineUp(2, listOf(LineUpModel.Section("Starting line-up", listOf(Item("p5", 0, 0, 0), Item("p6", 20, 0, 0)))), emptyList()),
            ),
            listOf("Raya", "Saka", "Odegaard", "Jesus", "Sanchez", "Palmer").mapIndexed { index, name -> LineUpModel.Player("p${index + 1}", name, name.lowercase(), 44) },
            sectionId = 1,
            teams = listOf(LineUpModel.Team(1, "Arsenal"), LineUpModel.Team(2, "Chelsea")),
        ),
    )
    val playersStatistics = mutableMapOf(
        "101" to PlayersStatisticModel(
            listOf(
                PlayersStatisticModel.Table("goals", "Goals", listOf("Player", "Goals"), listOf(Row(1, listOf("Saka", "2")), Row(2, listOf("Palmer", "1")))),
                PlayersStatisticModel.Table("cards", "Cards", listOf("Player", "Cards"), listOf(Row(2, listOf("Sanchez", "1")))),
            ),
        ),
    )
    val careers = mutableMapOf(
        "p2" to Career.Data(
            Career.Career(listOf(Career.Item("Arsenal", Career.Section(listOf("Season", "Games"), listOf(Career.Block(1, listOf(Career.Row(1, "2024/25", 2, "35 games")))), listOf(listOf(Career.Medal(7, listOf(Career.Award("FA Cup", 1))))), null)))),
            listOf(Career.Title("FA Cup", 1)), listOf(Career.Tag("club", "Club career")), 1,
        ),
    )
    val ratings = mutableMapOf(
        "e1" to mutableListOf(
            RatingEntry("2026", "Singles", "Sinner", 11_000), RatingEntry("2026", "Singles", "Alcaraz", 10_500),
            RatingEntry("2025", "Singles", "Djokovic", 9_000), RatingEntry("2026", "Doubles", "Bolelli", 6_000),
        ),
    )
    val lastGames = mutableMapOf(
        "101" to listOf(
            LastGame(1, "Arsenal - Spurs", "2:1", home = true), LastGame(1, "Fulham - Arsenal", "0:0", home = false),
            LastGame(2, "Chelsea - Wolves", "3:0", home = true),
        ),
    )

    val menus = mutableMapOf(
        "1003" to listOf("LINE_UP", "LINE_UP_NEW", "PLAYERS", "RATING", "UPCOMING_EVENTS", "LAST_GAMES", "TEAM", "TEAM_MATCHES", "NEWS", "TEXT_BROADCAST"),
        "107" to listOf("FIGHT", "UPCOMING_EVENTS"),
        "103" to listOf("WINS_AND_LOSSES", "RATING"),
    )
    val teamChamps = mutableMapOf(
        "1003" to TeamChampStatisticResponse(501, listOf(TeamChampStatisticResponse.Item("Northern FC", "North Town", "1st: Champions League"), TeamChampStatisticResponse.Item(null, null, null))),
    )
    val ratingCharts = mutableMapOf("1" to listOf(TeamRatingChartResponse.Point("2026-10", 1510), TeamRatingChartResponse.Point("2026-11", 1542)))
    val winLoss = mutableMapOf(
        2L to listOf(WinLossRow(2026, "Singles", "Sinner", 50, 6), WinLossRow(2026, "Doubles", "Bolelli", 20, 10), WinLossRow(2025, "Singles", "Djokovic", 45, 9)),
    )
    val textBroadcasts = mutableMapOf(
        "1003" to listOf(TextBroadcast("1st half", 12, "Goal! Northern FC lead 1:0"), TextBroadcast("1st half", 30, "Yellow card"), TextBroadcast("2nd half", 60, "Substitution")),
    )
    val news = mutableMapOf(
        "1003" to listOf(StatisticApi.News("Preview", "Northern FC host Southern United"), StatisticApi.News("Injuries", "Southern United without their keeper")),
    )

    init {
        lineUps["1003"] = lineUps.getValue("101")
        playersStatistics["1003"] = playersStatistics.getValue("101")
        lastGames["1003"] = lastGames.getValue("101")
    }

    private fun <T> answer(service: String, value: () -> T?): T {
        failures[service]?.let { throw it }
        return value() ?: throw BadDataResponseException("$service: no data")
    }

    override suspend fun getSportName(sportId: Long) = answer("getSportName") { seed.sport(sportId)?.name }

    override suspend fun getHeader(gameId: String) = answer("getHeader") {
        seed.game(gameId.toLong())?.run { HeaderData(HeaderTeam(team1.id, team1.name), HeaderTeam(team2.id, team2.name), score, if (live) LiveStatus else LineStatus) }
    }

    override suspend fun getTeamImages(gameId: String, sportId: Long, theme: Theme) = answer("getTeamImages") {
        seed.game(gameId.toLong())?.run { listOf(team1, team2).map { "images/${theme.name.lowercase()}/${it.id}.png" } }
    }

    override suspend fun getFightStatistic(gameId: String) = answer("getFightStatistic") { fights[gameId] }

    override suspend fun getLineUp(gameId: String, withChanges: Boolean) = answer("getLineUp") { lineUps[gameId] ?: LineUpModel(emptyList(), emptyList(), 0, emptyList()) }

    override suspend fun getPlayersStatistic(gameId: String, team1Id: Long, team2Id: Long) = answer("getPlayersStatistic") {
        val tables = playersStatistics[gameId]?.tables.orEmpty()
        PlayersStatisticModel(tables.map { table -> table.copy(rows = table.rows.filter { it.teamId == team1Id || it.teamId == team2Id }) })
    }

    override suspend fun loadCareer(body: PlayerCareerParams, contentType: String) = answer("loadCareer") {
        Career(careers[body.playerId] ?: Career.Data(null, null, null, null))
    }

    override suspend fun getStatisticByEvent(
        id: String, lang: String, ref: Int, whence: Int, groupId: Int, competitorType: String?, season: String?, date: String?,
        age: String?, discipline: String?, tournamentType: String?, count: String, skip: String,
    ) = answer("getStatisticByEvent") { rating(id, season, discipline, count.toInt(), skip.toInt()) }

    override suspend fun getStatisticByGame(
        contentType: String, lang: String, id: String, whence: Int, ref: Int, champId: String?, competitorType: String?, season: String?,
        date: String?, age: String?, discipline: String?, tournamentType: String?, count: String, skip: String,
    ) = answer("getStatisticByGame") { rating(id, season, discipline, count.toInt(), skip.toInt()) }

    /** The rating of [id], filtered by season (the latest when none is given) and discipline, a page of it. */
    private fun rating(id: String, season: String?, discipline: String?, count: Int, skip: Int): ServerResponse<StatisticRatingResponse> {
        val entries = ratings[id] ?: return ServerResponse(error = "No rating", errorCode = 0, httpCode = 404)
        val seasons = entries.map { it.season }.distinct().sortedDescending()
        val chosenSeason = season ?: seasons.first()
        val rows = entries.filter { it.season == chosenSeason && (discipline == null || it.discipline == discipline) }.sortedByDescending { it.points }
        val selectors = listOf(
            StatisticRatingResponse.Selector("SEASON_SELECTOR", seasons, chosenSeason),
            StatisticRatingResponse.Selector("DISCIPLINE_SELECTOR", entries.map { it.discipline }.distinct(), discipline),
        )
        val page = rows.withIndex().drop(skip).take(count).map { (index, entry) -> StatisticRatingResponse.Item(index + 1, entry.name, entry.points.toString()) }
        return ServerResponse(StatisticRatingResponse(selectors, page))
    }

    override suspend fun getUpcomingEvents(countryId: Int, lang: String, sportId: String) = answer("getUpcomingEvents") {
        seed.line().filter { it.sportId == sportId.toLong() && !it.live }.map {
            Event(it.id, it.champ.name, it.team1.name, it.team2.name, Instant.ofEpochMilli(it.start).toString().take(10))
        }.takeIf { it.isNotEmpty() }?.let { events ->
            val teams = events.flatMap { listOf(it.hostTeamId, it.guestTeamId) }.distinct().map { UpcomingEventsResponse.Team(it, it) }
            UpcomingEventsResponse(teams, UpcomingEventsResponse.Data(events))
        }
    }

    override suspend fun getLastGames(gameId: String, filter: FilterModel) = answer("getLastGames") {
        lastGames[gameId].orEmpty().filter { filter == FilterModel.ALL || it.home == (filter == FilterModel.HOME) }
    }

    override suspend fun getStatisticMenu(gameId: String) = answer("getStatisticMenu") { menus[gameId].orEmpty() }

    override suspend fun getChampTeamStatistic(params: StatisticParams, contentType: String) = answer("getChampTeamStatistic") {
        teamChamps[params.gameId]?.let { ServerResponse(it) } ?: ServerResponse(error = "No statistic", httpCode = 404)
    }

    override suspend fun getTeamRatingChart(lang: String, gameId: String, countryId: Int, appId: String, bonusAgent: String) =
        answer("getTeamRatingChart") { ServerResponse(TeamRatingChartResponse(ratingCharts[gameId].orEmpty())) }

    override suspend fun getTeamUpcomingGames(teamId: Long) = answer("getTeamUpcomingGames") {
        seed.line().filter { teamId == it.team1.id || teamId == it.team2.id }.map {
            UpcomingEventModel(
                it.sportId, it.champ.countryId.toLong(), it.id, UpcomingEventModel.Team(it.team1.name), UpcomingEventModel.Team(it.team2.name),
                "images/${it.team1.id}.png", "images/${it.team2.id}.png", Instant.ofEpochMilli(it.start).toString().take(10),
            )
        }
    }

    override suspend fun getWinLoss(sportId: Long) = answer("getWinLoss") { winLoss[sportId].orEmpty() }

    override suspend fun getTextBroadcasts(gameId: String) = answer("getTextBroadcasts") { textBroadcasts[gameId].orEmpty() }

    override suspend fun getNews(gameId: String) = answer("getNews") { news[gameId].orEmpty() }
}
