// Stand-in for the backend's cyber game services: live games (best and related), game details, the
// last-matches statistic documents, LoL and Dota live data, and the font and image hosts that the game
// screen loads from. The games are the seed's esports games; the statistic documents and live
// data, keyed by the seed's game ids, are its own. A test may change either.
package stubs.cyber

import android.graphics.Bitmap
import coil3.asImage
import coil3.decode.DataSource
import coil3.request.*
import network.ServerResponse
import okhttp3.*
import okhttp3.ResponseBody.Companion.toResponseBody
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.dota.impl.data.DotaLiveData
import org.galtalin.cyber.game.core.data.CyberGameApi
import org.galtalin.cyber.game.core.data.CyberGameDetails
import org.galtalin.cyber.game.core.data.repository.UrlJsonRepository
import org.galtalin.cyber.lol.impl.data.*
import org.json.*
import remote.LiveGameDto
import stubs.seed.Seed

class CyberGameBackendStub(private val seed: Seed) : CyberGameApi, UrlJsonRepository {
    data class Game(val dto: LiveGameDto, val live: Boolean, val details: CyberGameDetails)

    /** The seed's esports games. */
    val games get() = seed.games.filter { it.sportId == SPORT_ID }.map(::game)

    /** Game ids that the best-games list leaves out for a country. */
    val blockedInCountry = mutableMapOf<Int, Set<Long>>()
    val lastQueries = mutableListOf<Map<String, Any>>()
    val lol = mutableMapOf(
        967L to LolGameDetails(listOf("Ahri", "Lee Sin"), listOf("Yasuo"), listOf("Jinx"), listOf("Zed", "Yone"), listOf(7, 3, 9), listOf(3, 7, 4)),
    )
    val lolLive = mutableMapOf("st967" to LolLiveData(967, 1250))
    val dota = mutableMapOf(
        961L to DotaLiveData(
            listOf(DotaLiveData.Hero("Invoker", 65_000, false), DotaLiveData.Hero("Pudge", 12_000, true)),
            listOf(DotaLiveData.Stage("Team Spirit", 3_000), DotaLiveData.Stage("Tundra", 125_000)),
        ),
    )
    val matches = mutableMapOf<String, List<Triple<String, String, String>>>()
    val images = mutableSetOf<String>()
    val fonts = mutableMapOf<String, ByteArray>()
    var fontRequests = 0
    var documentRequests = 0

    init {
        games.forEach { game ->
            val (first, second) = game.details.firstTeam to game.details.secondTeam
            matches[game.details.statisticId] = listOf(
                Triple(first, second, "2:1"), Triple(second, first, "0:2"),
                Triple(first, "Liquid", "2:0"), Triple(second, "Liquid", "1:2"), Triple(first, "OG", ""),
            )
            images += game.details.images
            fonts[game.details.fontUrl] = "font:${game.dto.subSportId}".toByteArray()
        }
    }

    private fun game(game: Seed.Game) = with(game) {
        Game(
            LiveGameDto(id, SPORT_ID, champ.subSportId, champ.id, champ.name, team1.name, team2.name),
            live,
            CyberGameDetails(
                id, team1.name, team2.name, start / 1000, if (champ.subSportId == 5L) 2 else 1, stream, zone, "st$id",
                listOf("$IMAGES/team/${team1.id}.png", "$IMAGES/team/${team2.id}.png"), "$FONTS/${champ.subSportId}.ttf",
            ),
        )
    }

    private fun record(params: Map<String, Any>): Map<String, Any> = params.also { lastQueries += it }

    override suspend fun getBestLiveGames(params: Map<String, Any>): ServerResponse<List<LiveGameDto>> {
        val blocked = blockedInCountry[record(params)["country"]].orEmpty()
        return ServerResponse(games.filter { it.live && it.dto.id !in blocked }.map { it.dto })
    }

    override suspend fun getRelatedLiveGames(params: Map<String, Any>): ServerResponse<List<LiveGameDto>> {
        record(params)
        return ServerResponse(
            games.filter { it.live }.map { it.dto }.filter {
                it.champId == params["champId"] && it.id != params["gameId"] && it.sportId == params["sportId"] &&
                    (params["subSport"] ?: it.subSportId) == it.subSportId
            },
        )
    }

    override suspend fun gameDetails(gameId: Long) = games.first { it.dto.id == gameId }.details

    override suspend fun lolGameDetails(gameId: Long, subGameId: Long) = lol[gameId] ?: error("No LoL details for $gameId")

    override suspend fun lolLiveData(statisticId: String, feedKind: FeedKind): LolLiveData {
        val live = lolLive[statisticId] ?: error("No LoL live data for $statisticId")
        return if (feedKind == FeedKind.LIVE) live else live.copy(gameTime = 0)
    }

    override suspend fun dotaLiveData(gameId: Long) = dota[gameId] ?: DotaLiveData(emptyList(), emptyList())

    override suspend fun process(id: String, ref: Int, projectId: Int, languageId: String): String {
        documentRequests++
        val game = games.first { it.details.statisticId == id }.details
        val all = matches[id] ?: error("No statistic $id")
        fun List<Triple<String, String, String>>.json() = JSONArray(map { JSONObject().put("team1", it.first).put("team2", it.second).put("score", it.third) })
        val teams = setOf(game.firstTeam, game.secondTeam)
        val played = all.filter { it.third.isNotEmpty() }
        return JSONObject()
            .put("team1", game.firstTeam)
            .put("team2", game.secondTeam)
            .put("headToHead", played.filter { it.first in teams && it.second in teams }.json())
            .put("team1Matches", played.filter { game.firstTeam in it.toList() && !teams.containsAll(it.toList().take(2)) }.json())
            .put("team2Matches", played.filter { game.secondTeam in it.toList() && !teams.containsAll(it.toList().take(2)) }.json())
            .put("futureMatches", all.filter { it.third.isEmpty() }.json())
            .toString()
    }

    /** The font host, for the app's HTTP client. */
    val fontHost = Interceptor { chain ->
        val request = chain.request()
        fontRequests++
        val font = fonts[request.url.toString()]
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
            .code(if (font == null) 404 else 200).message(if (font == null) "Not Found" else "OK")
            .body((font ?: ByteArray(0)).toResponseBody()).build()
    }

    /** The image host, for the app's image loader: a known image is a one-pixel picture. */
    val imageHost = coil3.intercept.Interceptor { chain ->
        val request = chain.request
        if (request.data.toString() in images) {
            SuccessResult(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).asImage(), request, DataSource.NETWORK)
        } else {
            ErrorResult(null, request, IllegalStateException("No image ${request.data}")) as ImageResult
        }
    }

    companion object {
        const val SPORT_ID = Seed.ESPORTS
        const val IMAGES = "https://img.example.org/cyber"
        const val FONTS = "https://fonts.example.org/cyber"
    }
}
