// Stand-in for the betting platform's game endpoints (game details with sub-games, markets,
// timer, and the seed's broadcast and statistic flags; sport dictionary; simulation and insights availability;
// favourite teams and games; line statistic, match review and stadium). It answers from the seed's sports and games
// with what the game service adds to them (sub-games, timer, state; insights per game), and records the writes.
package stubs.sportgame

import org.galtalin.sportgame.core.data.GameResponse
import org.galtalin.sportgame.core.data.GameStatus
import org.galtalin.sportgame.core.data.MarketResponse
import org.galtalin.sportgame.core.data.SportGameApi
import org.galtalin.sportgame.core.data.SubGameResponse
import org.galtalin.sportgame.core.data.TeamResponse
import stubs.seed.Seed

/**
 * Answers from the seed plus in-memory maps and sets, which tests can change. The extra per-game
 * service data comes from details.
 */
class GameBackendStub(private val seed: Seed) : SportGameApi {
    val simulationSports = mutableSetOf(1L)
    val broadcastSports = mutableSetOf(1L)
    val insightSports = mutableSetOf(1L)
    val insightRequests = mutableListOf<Pair<Long, Long>>()
    val favoriteTeams = mutableSetOf<Long>()
    val favoriteGames = mutableSetOf<Long>()
    /** What the game service tells of a seeded game beyond the seed: sub-games, timer, flags and state. */
    val details = mutableMapOf<Long, GameResponse.() -> GameResponse>()
    val insights = mutableMapOf(
        1001L to listOf("Northern FC scored in each of the last 5 games"),
        101L to listOf("Arsenal are unbeaten in 6 home games", "Chelsea conceded first in 3 of 5 away games"),
    )
    val lineStatistics = mutableMapOf(
        1001L to listOf("Northern FC won 3 of the last 5 meetings"),
        2001L to listOf("Southern United scored first in 4 of 5 first halves"),
    )
    val matchEvents = mutableMapOf(1001L to listOf("12' Goal, Northern FC", "30' Yellow card, Southern United"))

    init {
        val subGames = listOf(
            SubGameResponse(1001, "Match", "linked", 1001),
            SubGameResponse(2001, "1st half", "period", 2001, favorite = true),
            SubGameResponse(3001, "Corners", "linked", 3001),
            SubGameResponse(-746, "Special bets", "special", 1001),
        )
        val football: GameResponse.() -> GameResponse = {
            copy(
                timerSeconds = 1800, subGames = subGames, betsOnPlayers = true,
                stadiumImages = listOf("stadium_north.png", "stadium_south.png"),
            )
        }
        details[1001] = football
        // Sub-game 2001 keeps only the seeded first market ("W1 Northern FC"), while 3001 keeps
        // only the last, the total.
        details[2001] = { football().copy(markets = markets.take(1)) }
        details[3001] = { football().copy(markets = markets.takeLast(1)) }
    }

    /**
     * favorite is applied after details, so a details entry can't override it.
     */
    override fun game(gameId: Long): GameResponse? = seed.game(gameId)?.let { game ->
        GameResponse(
            game.id, game.sportId, game.champ.id, game.champ.name, TeamResponse(game.team1.id, game.team1.name), TeamResponse(game.team2.id, game.team2.name),
            game.score, game.live, if (game.finished) GameStatus.FINISHED else GameStatus.ACTIVE, markets = game.markets.map { MarketResponse(it.name, it.groupId, it.group) },
            players = game.team1.players + game.team2.players, hasStatistic = game.statistic, video = game.stream, zone = game.zone,
        ).let { details[gameId]?.invoke(it) ?: it }.copy(favorite = gameId in favoriteGames)
    }

    override fun sportName(sportId: Long): String = seed.sport(sportId)?.name ?: throw NoSuchElementException("sport $sportId")

    override fun simulationAvailable(sportId: Long): Boolean = sportId in simulationSports

    override fun broadcastAvailable(sportId: Long): Boolean = sportId in broadcastSports

    override fun insightsAvailable(sportId: Long): Boolean = sportId in insightSports

    override fun insights(sportId: Long, gameId: Long): List<String> {
        insightRequests += sportId to gameId
        return insights[gameId].orEmpty()
    }

    override fun setFavoriteTeam(teamId: Long, taskId: String, favorite: Boolean): List<Long> {
        requireNotNull(seed.team(teamId)) { "Unknown team $teamId" }
        if (favorite) favoriteTeams += teamId else favoriteTeams -= teamId
        return favoriteTeams.toList()
    }

    override fun setFavoriteGame(gameId: Long, favorite: Boolean): Boolean {
        requireNotNull(seed.game(gameId)) { "Unknown game $gameId" }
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
        (game(subGameId.takeIf { it != 0L } ?: gameId) ?: game(gameId))?.stadiumImages.orEmpty()
}
