package org.galtalin.games_section.di

import kotlinx.coroutines.Dispatchers
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.banners.api.domain.models.CmsBannerCode
import org.galtalin.client1.di.AppComponent
import org.galtalin.games_list.features.games.filter.compose.models.OneXGamesFilterDataSource
import org.galtalin.games_section.impl.usecases.GamesEvents
import org.galtalin.games_section.impl.usecases.OneXGamesUseCases
import org.galtalin.main_menu.impl.data.XGamesApi
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow

/** The router runs on the main thread, so the games' navigation stays there. */
class GamesDispatchers(
    val defaultDispatcher: CoroutineContext = Dispatchers.Main,
    val ioDispatcher: CoroutineContext = Dispatchers.IO,
    val errorDispatcher: CoroutineContext = Dispatchers.Main,
) {
    fun default() = defaultDispatcher
}

/** The test section's banner toggle: while it shows, web games open only from a loaded list. */
class TestBannerToggle(var shown: Boolean = false) {
    fun isShown() = shown
}

fun interface Loader<T> {
    suspend fun load(): T
}

fun interface CmsBannersScenario {
    suspend fun load(code: CmsBannerCode): List<BannerModel>
}

/** The games' jackpot: null where none runs. */
interface JackpotApi {
    suspend fun jackpot(): Double?
}

class JackpotScenario(private val api: JackpotApi) {
    suspend fun isAvailable() = api.jackpot() != null

    suspend fun loadJackpot() = api.jackpot() ?: 0.0
}

/** The games are on where the service offers them in the user's region; the lucky wheel is the catalogue's. */
class GamesAvailability(private val api: XGamesApi, private val useCases: OneXGamesUseCases) {
    val provider get() = this

    suspend fun isEnabled() = api.isAvailable()

    fun load() = useCases.getGames().firstOrNull { it.id == OneXGamesType.LUCKY_WHEEL.gameId }
}

/** Asks the games' work status and keeps the answer. */
class UpdateWorkStatus(private val api: XGamesApi) {
    val statuses = MutableStateFlow<Map<Long, WorkStatusEnum>>(emptyMap())

    suspend fun updateWorkStatus(gamesIds: List<Long>, screenName: String, errorHandler: suspend (Throwable) -> Unit) {
        runCatching { api.workStatus(gamesIds) }.onSuccess { statuses.value += it }.onFailure { errorHandler(it) }
    }
}

/** The games section's part of the object graph. */
class GamesSectionModule(val component: AppComponent) {
    val useCases by lazy { OneXGamesUseCases(component.gamesBackend, component.gamesBackend, component.recentGamesRepository) }
    val testBanner by lazy { TestBannerToggle() }
    val filter by lazy { OneXGamesFilterDataSource() }
    val dispatchers = GamesDispatchers()
    val events get() = GamesEvents()
    val availability get() = GamesAvailability(component.gamesBackend, useCases)
    val jackpot get() = JackpotScenario(component.gamesBackend)
    val isCmsEnabled get() = component.remoteConfigRepository.currentConfig.value["oneXGamesCmsEnabled"] == true
    val banners = Loader { component.aggregatorModule.promoService.banners(X_GAMES_BANNERS_PARTITION) }
    val cmsBanners = CmsBannersScenario { component.aggregatorModule.promoService.cmsBanners(it.name) }

    private companion object {
        const val X_GAMES_BANNERS_PARTITION = 3L
    }
}
