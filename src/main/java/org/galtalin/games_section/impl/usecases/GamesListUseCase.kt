package org.galtalin.games_section.impl.usecases

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.core.domain.GamesCategoryTypeEnum
import org.galtalin.main_menu.impl.data.RecentGamesRepository
import org.galtalin.main_menu.impl.data.XGamesApi
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.top.dynamic.impl.data.GameCategoriesApi

interface GamesListUseCase {
    fun getGames(): List<GpResult>
}

data class OneXGamesCategory(val id: Int, val name: String, val gameIds: List<Long>)

/** The x-games catalogue as last loaded, its categories and the games that the user opened last. */
class OneXGamesUseCases(
    private val api: XGamesApi,
    private val categoriesApi: GameCategoriesApi,
    private val recent: RecentGamesRepository,
) : GamesListUseCase {
    @Volatile
    private var games = emptyList<GpResult>()

    override fun getGames() = games

    suspend fun load(): List<GpResult> = api.games().filterNot { it.isHidden }.also { games = it }

    suspend fun loadGames() = load()

    fun add(gameId: Long) = recent.addGame(gameId)

    fun recentGames() = recent.recentGameIds.mapNotNull { id -> games.firstOrNull { it.id == id } }

    /** A game opens when it is enabled and not under technical works. */
    fun isEnabled(id: Long) = games.any { it.id == id && it.enable && !it.underMaintenance }

    fun get(id: Long) = isEnabled(id)

    fun isGameAvailable(id: Long) = games.any { it.id == id && it.fullScreenEnable }

    operator fun invoke(id: Long) = isGameAvailable(id)

    /** Games are not restricted where the service offers them. */
    suspend fun check() = !api.isAvailable()

    suspend fun categories() = categoriesApi.gameCategories().entries.mapIndexed { index, (name, ids) ->
        OneXGamesCategory(GamesCategoryTypeEnum.entries.firstOrNull { it.name.equals(name, true) }?.id?.toInt() ?: (100 + index), name, ids)
    }
}

/** The last message, event or error of the games screens, which they show. */
class GamesEvents {
    val last = MutableStateFlow<Any?>(null)

    fun send(event: Any) {
        last.value = event
    }

    fun handle(throwable: Throwable) = send(throwable)
}
