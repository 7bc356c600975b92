package org.galtalin.core.data

import kotlinx.coroutines.coroutineScope
import model.GameWorkStatusModel
import org.galtalin.games_section.api.GamesSection
import org.galtalin.games_section.impl.GamesSectionImpl
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.onexuser.domain.entity.onexgame.OneXGamesActionResult
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException

/** The x-games data: actions, previews and work statuses from the games service, and their caches. */
class GamesRepositoryImpl(
    api: GamesApi,
    private val token: () -> String?,
    private val language: () -> String,
    private val countryId: Int,
) {
    val dataSource = GamesDataSource(api)
    val cache = GamesCache()
    val actionsDataSource = GamesActionsDataSource()
    val userManager: GamesRepositoryImpl get() = this
    val appSettings: GamesRepositoryImpl get() = this
    val gamesSection: GamesSection = GamesSectionImpl({ token() != null }) { loadGamesActionsRemote(true) }
    var bonusBalance: Number = 0.0

    fun getToken(): String = token() ?: throw UnauthorizedException()

    fun getLang(): String = language()

    fun getCountryId(): Int = countryId

    suspend fun loadGamesActionsRemote(authorized: Boolean): List<OneXGamesActionResult> =
        dataSource.api().getGamesActions(if (authorized) token() else null).also { actionsDataSource.setActions(it) }

    suspend fun getGamesActions(authorized: Boolean): List<OneXGamesActionResult> =
        coroutineScope { GetGamesActionsRemoteSuspend(this@GamesRepositoryImpl, authorized).invoke(this) }

    suspend fun getGamesPreviewByGameIds(authorized: Boolean, userId: Long, gameIds: Set<Long>, service: String): List<GpResult> =
        GetGamesPreviewByGameIdsFromRemoteSuspend(authorized, this, userId, gameIds, service).invoke()

    suspend fun getGamesWorkStatus(gameIds: List<Long>): List<GameWorkStatusModel> =
        GetGamesWorkStatusSuspend(this, gameIds).invoke()

    class GamesDataSource(private val api: GamesApi) {
        var bonusAccountAllowed = false
        var keepState = false

        fun api(): GamesApi = api
    }

    class GamesCache {
        var timestamp = 0L
        var workStatuses: List<GameWorkStatusModel> = emptyList()

        fun saveWorkStatuses(statuses: List<GameWorkStatusModel>) {
            workStatuses = statuses
        }
    }

    class GamesActionsDataSource {
        private var actions: List<OneXGamesActionResult>? = null

        fun getActions(): List<OneXGamesActionResult>? = actions

        fun setActions(list: List<OneXGamesActionResult>) {
            actions = list
        }
    }
}
