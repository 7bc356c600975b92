// Stand-in for the backend's x-games service: game previews, work statuses and the games actions
// (promotions), answered from the in-memory catalogue below and the request's own arguments; and
// the menu's view of it: the x-games catalogue, whether games are available in the user's region,
// each game's work status (technical works), the sport games, the games' categories and the jackpot, kept in memory.
package stubs.games

import org.galtalin.core.data.GamesApi
import org.galtalin.core.data.models.GamePreviewResponse
import org.galtalin.core.data.models.GamesPreviewResponse
import org.galtalin.core.data.models.OneXGameWorkStatusResponse
import org.galtalin.core.data.models.OneXGameWorkStatusResponse.WorkStatusResponse
import org.galtalin.games_section.di.JackpotApi
import org.galtalin.main_menu.impl.data.XGamesApi
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.galtalin.onexuser.domain.entity.onexgame.OneXGamesActionResult
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.galtalin.top.dynamic.impl.data.GameCategoriesApi
import request.GamesPreviewRequest
import request.UserGamesPreviewRequest

class GamesBackend : GamesApi, XGamesApi, GameCategoriesApi, JackpotApi {
    class Game(val id: Long, val names: Map<String, String>, val countries: Set<Int>, val flag: String = "")

    val games = mutableListOf(
        Game(1L, mapOf("en" to "Lucky Wheel", "ru" to "Колесо удачи"), setOf(1, 2), "NEW"),
        Game(3L, mapOf("en" to "Crystal"), setOf(1)),
        Game(5L, mapOf("en" to "Eastern Nights"), setOf(1, 2)),
    )

    /** The games on promotion for each signed-in user's token; guests get those under null. */
    val actions = mutableMapOf<String?, List<Long>>(null to listOf(1L))

    private fun previews(countryId: Int, lang: String, ids: Set<Long>) = GamesPreviewResponse(
        games.filter { it.id in ids && countryId in it.countries }.map {
            GamePreviewResponse(
                gameId = it.id,
                gameName = it.names[lang] ?: it.names.getValue("en"),
                imagePath = "/games/${it.id}.png",
                enable = workStatus[it.id] != WorkStatusEnum.DISABLED,
                underMaintenance = workStatus[it.id] == WorkStatusEnum.UNDER_MAINTENANCE,
                isHidden = false,
                forceIFrame = false,
                fullScreenEnable = true,
                gameFlag = it.flag,
            )
        },
    )

    override suspend fun getUserGamesPreview(token: String, request: UserGamesPreviewRequest): GamesPreviewResponse =
        if (token in actions.keys) previews(request.countyId, request.lng, request.gameIds) else GamesPreviewResponse(null, "Unauthorized")

    override suspend fun getGamesPreview(request: GamesPreviewRequest): GamesPreviewResponse =
        previews(request.countryId, request.lng, request.gameIds)

    override suspend fun getGamesWorkStatus(
        bannerService: Int,
        section: Int,
        category: Int,
        groupIds: List<Long>,
        lang: String,
    ): List<OneXGameWorkStatusResponse> =
        games.filter { it.id in groupIds }.map {
            OneXGameWorkStatusResponse(it.id, workStatus.getOrDefault(it.id, WorkStatusEnum.ENABLED)?.let { status -> WorkStatusResponse.valueOf(status.name) })
        }

    override suspend fun getGamesActions(token: String?): List<OneXGamesActionResult> =
        actions[token].orEmpty().map { OneXGamesActionResult(it, OneXGamesTypeCommon.fromId(it, false)) }

    var available = true
    var imageBase = "https://games.invalid/images"

    /** The menu's catalogue: games by id with name, hidden. */
    val catalogue = mutableMapOf(
        1L to ("Lucky Wheel" to false),
        2L to ("Apple Fortune" to false),
        3L to ("Crystal" to false),
        4L to ("Dragon's Gold" to false),
        5L to ("Eastern Nights" to false),
        7L to ("African Roulette" to false),
        8L to ("Tile Matching" to false),
        9L to ("Domino" to false),
        10L to ("Spin and Win" to false),
        11L to ("Lucky Card" to false),
    )
    /** Each game's one status, read by every call: ENABLED where absent, none sent where null. */
    val workStatus = mutableMapOf<Long, WorkStatusEnum?>(4L to WorkStatusEnum.DISABLED)
    val sportGames = mutableListOf(11L)

    override suspend fun games(): List<GpResult> = catalogue.map { (id, game) ->
        val (name, hidden) = game
        GpResult(id, OneXGamesTypeCommon.fromId(id, false), name, "$id.png", workStatus[id] != WorkStatusEnum.DISABLED, workStatus[id] == WorkStatusEnum.UNDER_MAINTENANCE, hidden, false, true)
    }

    override suspend fun isAvailable(): Boolean = available

    override suspend fun workStatus(gameIds: List<Long>): Map<Long, WorkStatusEnum> =
        gameIds.filter { it in catalogue }.associateWith { workStatus[it] ?: WorkStatusEnum.ENABLED }

    override suspend fun sportGameIds(): List<Long> = sportGames.toList()

    override fun imageBaseUrl(): String = imageBase

    val categories = mutableMapOf("Popular" to listOf(1L, 2L, 3L), "Cards" to listOf(11L), "New" to emptyList())

    /** The games' jackpot; null where none runs. */
    var jackpot: Double? = 12500.0

    override suspend fun jackpot() = jackpot

    override suspend fun gameCategories(): Map<String, List<Long>> = categories.toMap()
}
