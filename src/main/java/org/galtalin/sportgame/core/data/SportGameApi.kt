package org.galtalin.sportgame.core.data

/** The betting platform's game endpoints that the game screens call. */
interface SportGameApi {
    fun game(gameId: Long): GameResponse?

    fun sportName(sportId: Long): String

    fun simulationAvailable(sportId: Long): Boolean

    fun broadcastAvailable(sportId: Long): Boolean

    fun insightsAvailable(sportId: Long): Boolean

    fun insights(sportId: Long, gameId: Long): List<String>

    /** Adds or removes the team from the user's favourites; answers the favourite team ids. */
    fun setFavoriteTeam(teamId: Long, taskId: String, favorite: Boolean): List<Long>

    /** Adds or removes the game from the user's favourites; answers whether it is one now. */
    fun setFavoriteGame(gameId: Long, favorite: Boolean): Boolean

    fun lineStatistic(lineId: Long): List<String>

    /** The match's events, newest first on the new time line; needs the user's [token]. */
    fun matchReview(matchId: Long, token: String, isNewTimeLine: Boolean): List<String>

    /** The stadium images of the sub-game [subGameId] of [gameId] (of the game itself when 0). */
    fun stadium(gameId: Long, subGameId: Long): List<String>
}

data class GameResponse(
    val id: Long,
    val sportId: Long,
    val champId: Long,
    val champName: String,
    val teamOne: TeamResponse,
    val teamTwo: TeamResponse,
    val score: String,
    val live: Boolean,
    val status: GameStatus = GameStatus.ACTIVE,
    val redirectTo: Long? = null,
    val timerSeconds: Long? = null,
    val subGames: List<SubGameResponse> = emptyList(),
    val markets: List<MarketResponse> = emptyList(),
    val hasStatistic: Boolean = false,
    val betsOnPlayers: Boolean = false,
    val penalty: Pair<List<Boolean>, List<Boolean>>? = null,
    val video: Boolean = false,
    val zone: Boolean = false,
    val stadiumImages: List<String> = emptyList(),
    val message: String? = null,
    val favorite: Boolean = false,
    val link: String? = null,
    val players: List<String> = emptyList(),
)

enum class GameStatus { ACTIVE, FINISHED, REMOVED }

data class TeamResponse(val id: Long, val name: String)

/** A sub-game: [type] is "linked", "special" or "period"; [gameId] is the game it opens. */
data class SubGameResponse(val id: Long, val name: String, val type: String, val gameId: Long, val favorite: Boolean = false)

data class MarketResponse(val name: String, val categoryId: Long, val categoryName: String)
