// Stand-in for the betting platform's game endpoints (game details with sub-games, markets,
// timer, broadcast and statistic flags; sport dictionary; simulation and insights availability;
// favourite teams and games; line statistic, match review and stadium). It answers from the seeded games below, and for any other game from the
// sports feed's events (stubs.feed.FeedBackendStub), and records the writes.
package stubs.sportgame

import org.galtalin.sportgame.core.data.GameResponse
import org.galtalin.sportgame.core.data.GameStatus
import org.galtalin.sportgame.core.data.MarketResponse
import org.galtalin.sportgame.core.data.SportGameApi
import org.galtalin.sportgame.core.data.SubGameResponse
import org.galtalin.sportgame.core.data.TeamResponse
import stubs.feed.FeedBackendStub

class GameBackendStub(private val feed: FeedBackendStub? = null) : SportGameApi {
    val sports = mutableMapOf(1L to "Football", 2L to "Tennis", 3L to "Basketball")
    val simulationSports = mutableSetOf(1L)
    val broadcastSports = mutableSetOf(1L)
    val insightSports = mutableSetOf(1L)
    val insightRequests = mutableListOf<Pair<Long, Long>>()
    val favoriteTeams = mutableSetOf<Long>()
    val favoriteGames = mutableSetOf<Long>()
    val games = mutableMapOf<Long, GameResponse>()
    val lineStatistics = mutableMapOf(
        1001L to listOf("Northern FC won 3 of the last 5 meetings"),
        2001L to listOf("Southern United scored first in 4 of 5 first halves"),
    )
    val matchEvents = mutableMapOf(1001L to listOf("12' Goal, Northern FC", "30' Yellow card, Southern United"))

    init {
        val north = TeamResponse(11, "Northern FC")
        val south = TeamResponse(12, "Southern United")
        val subGames = listOf(
            SubGameResponse(1001, "Match", "linked", 1001),
            SubGameResponse(2001, "1st half", "period", 2001, favorite = true),
            SubGameResponse(3001, "Corners", "linked", 3001),
            SubGameResponse(-746, "Special bets", "special", 1001),
        )
        val main = MarketResponse("Match winner", 1, "Main")
        val total = MarketResponse("Total goals", 2, "Totals")
        val football = GameResponse(
            1001, 1, 501, "Premier League", north, south, "1:0", live = true, timerSeconds = 1800, subGames = subGames,
            markets = listOf(main, total, MarketResponse("Handicap", 1, "Main")), hasStatistic = true, betsOnPlayers = true,
            video = true, zone = true, stadiumImages = listOf("stadium_north.png", "stadium_south.png"),
            players = listOf("N. Forward", "S. Keeper", "N. Winger"),
        )
        listOf(
            football,
            football.copy(id = 2001, score = "1:0", markets = listOf(main.copy(name = "1st half winner")), video = false),
            football.copy(id = 3001, score = "4:2", markets = listOf(total.copy(name = "Corners total")), video = false, zone = false),
            GameResponse(1002, 3, 502, "National League", TeamResponse(21, "Hawks"), TeamResponse(22, "Bulls"), "0:0", live = false),
            football.copy(id = 1003, status = GameStatus.FINISHED, live = false),
            football.copy(id = 1004, status = GameStatus.REMOVED, hasStatistic = false),
            football.copy(id = 1005, redirectTo = 1001),
            football.copy(id = 1007, link = "https://results.example/game/1007"),
            football.copy(id = 1006, penalty = List(15) { it % 3 != 0 } to List(15) { it % 4 != 0 }, message = "Penalty shoot-out", subGames = emptyList(), video = false, zone = false),
        ).forEach { games[it.id] = it }
    }

    override fun game(gameId: Long): GameResponse? = (games[gameId] ?: feedGame(gameId))?.let { it.copy(favorite = gameId in favoriteGames) }

    private fun feedGame(gameId: Long) = feed?.eventList?.find { it.id == gameId }?.let {
        GameResponse(it.id, it.sportId, 0, it.champName, TeamResponse(it.id * 10 + 1, it.team1), TeamResponse(it.id * 10 + 2, it.team2), "0:0", it.live)
    }

    override fun sportName(sportId: Long): String = sports[sportId] ?: throw NoSuchElementException("sport $sportId")

    override fun simulationAvailable(sportId: Long): Boolean = sportId in simulationSports

    override fun broadcastAvailable(sportId: Long): Boolean = sportId in broadcastSports

    override fun insightsAvailable(sportId: Long): Boolean = sportId in insightSports

    override fun insights(sportId: Long, gameId: Long): List<String> {
        insightRequests += sportId to gameId
        val game = games[gameId] ?: return emptyList()
        return listOf("${game.teamOne.name} scored in each of the last 5 games")
    }

    override fun setFavoriteTeam(teamId: Long, taskId: String, favorite: Boolean): List<Long> {
        require(games.values.any { teamId == it.teamOne.id || teamId == it.teamTwo.id }) { "Unknown team $teamId" }
        if (favorite) favoriteTeams += teamId else favoriteTeams -= teamId
        return favoriteTeams.toList()
    }

    override fun setFavoriteGame(gameId: Long, favorite: Boolean): Boolean {
        require(gameId in games) { "Unknown game $gameId" }
        if (favorite) favoriteGames += gameId else favoriteGames -= gameId
        return gameId in favoriteGames
    }

    override fun lineStatistic(lineId: Long): List<String> = lineStatistics[lineId].orEmpty()

    override fun matchReview(matchId: Long, token: String, isNewTimeLine: Boolean): List<String> {
        require(token.isNotEmpty()) { "Match review needs a signed-in user" }
        val events = matchEvents[matchId].orEmpty()
        return if (isNewTimeLine) events.reversed() else events
    }

    override fun stadium(gameId: Long, subGameId: Long): List<String> =
        (games[subGameId.takeIf { it != 0L } ?: gameId] ?: games[gameId])?.stadiumImages.orEmpty()
}
