// Stand-in for the betting platform's games service: the x-games catalogue, whether games are
// available in the user's region, and each game's work status (technical works), kept in memory.
package stubs.games

import org.galtalin.main_menu.impl.data.XGamesApi
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

class XGamesBackendStub : XGamesApi {
    var available = true
    var imageBase = "https://games.invalid/images"

    /** Games by id: name, enabled, hidden. */
    val catalogue = mutableMapOf(
        1L to Triple("Lucky Wheel", true, false),
        2L to Triple("Apple Fortune", true, false),
        3L to Triple("Crystal", true, false),
        4L to Triple("Dragon's Gold", false, false),
        11L to Triple("Lucky Card", true, false),
    )
    val workStatus = mutableMapOf<Long, WorkStatusEnum>()
    val sportGames = mutableListOf(11L)

    override suspend fun games(): List<GpResult> = catalogue.map { (id, game) ->
        val (name, enabled, hidden) = game
        GpResult(id, OneXGamesTypeCommon.fromId(id, false), name, "$id.png", enabled, workStatus[id] == WorkStatusEnum.UNDER_MAINTENANCE, hidden, false, true)
    }

    override suspend fun isAvailable(): Boolean = available

    override suspend fun workStatus(gameIds: List<Long>): Map<Long, WorkStatusEnum> =
        gameIds.filter { it in catalogue }.associateWith { workStatus[it] ?: WorkStatusEnum.ENABLED }

    override suspend fun sportGameIds(): List<Long> = sportGames.toList()

    override fun imageBaseUrl(): String = imageBase
}
