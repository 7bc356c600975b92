/*
 * Turns TopApi and XGamesApi calls into the results each top-screen section shows, mostly as flows
 * that emit one item. Sport games, live champs and the cyber lists keep their last successful
 * result in fields, so a later failure can still show old data or a section can reuse it. Instant
 * games are loaded by loadGames, which clears the known work statuses. gamesWorkStatus then adds
 * statuses, and getLastGpResult and gameCategories merge them into the last list. All callers of
 * one scenario instance share this cache.
 */
package org.galtalin.top.dynamic.impl.domain

import champslive.ChampLive
import champslive.ContentEvent
import champslive.EmptyEvent
import champslive.ErrorEvent
import champslive.SuccessEvent
import gamecategory.CategoryGame
import gamecategory.GameCategory
import gamecategory.GameCategoryItem
import gameresult.LineEmpty
import gameresult.LineFailure
import gameresult.LineFailureWithData
import gameresult.LineSuccess
import gameresult.SportGame
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.flow
import org.galtalin.aggregator.api.model.CategoryPartType
import org.galtalin.banners.api.domain.models.CmsBannerCode
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.main_menu.impl.data.XGamesApi
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.galtalin.top.core.domain.cyber.CyberItem
import org.galtalin.top.core.domain.cyber.CyberLoadEmpty
import org.galtalin.top.core.domain.cyber.CyberLoadFailed
import org.galtalin.top.core.domain.cyber.CyberLoadSuccess
import org.galtalin.top.dynamic.impl.data.GameCategoriesApi
import org.galtalin.top.dynamic.impl.data.TopApi

/** A special event (a tournament of several sports) and the screens (locations) that show it. */
data class SpecialEvent(val id: Long, val title: String, val location: List<Int>)

/**
 * Wraps the region id that getGeoRegion reads.
 */
data class GeoRegion(val regionId: Int)

/** The base address of the instant games' pictures. */
class OneXGameResultMapper(val imageUrlProvider: ImageUrlProvider)

/**
 * A fun interface, so a function reference such as scenario::imageBaseUrl can supply the base
 * address.
 */
fun interface ImageUrlProvider {
    fun baseUrl(): String
}

/** The top screen's use cases over the backend: each load and what its result means for a section. */
class TopContentScenario(private val api: TopApi, private val xGames: XGamesApi, private val categoriesApi: GameCategoriesApi) {
    // Live and line games load at once on the io threads: a plain map can lose one of two first puts.
    private val shownGames = java.util.concurrent.ConcurrentHashMap<Boolean, List<SportGame>>()
    /**
     * Each successful load replaces the whole list, and after a failure a copy of it is shown.
     */
    private val shownChamps = mutableListOf<ChampLive>()
    /**
     * Both stay null until their first successful load. An empty list means a load succeeded with
     * no items.
     */
    private var disciplines: List<CyberItem>? = null
    private var champs: List<CyberItem>? = null
    /**
     * Statuses keyed by game id. Each loadGames call clears them.
     */
    private val workStatus = mutableMapOf<Long, WorkStatusEnum>()
    private var lastGpResult = emptyList<GpResult>()

    /**
     * These flows are cold, so the backend is called again every time one is collected.
     */
    fun sportFilterTapeUseCase(filterId: Long) = flow { emit(api.sportFilters(filterId)) }

    fun getLiveGamesUseCase(hasContent: Boolean, stream: Boolean, newGames: Boolean) = games(true, hasContent, stream, newGames)

    fun lineGames(hasContent: Boolean, stream: Boolean, newGames: Boolean) = games(false, hasContent, stream, newGames)

    private fun games(live: Boolean, hasContent: Boolean, stream: Boolean, newGames: Boolean) = flow {
        emit(
            try {
                // The list is stored under its live flag before the empty check, so an empty reply
                // also replaces older cached games.
                api.sportGames(live, stream, newGames).also { shownGames[live] = it }
                    .let { if (it.isEmpty()) LineEmpty else LineSuccess(it) }
            } catch (cancellation: CancellationException) {
                // Cancellation is rethrown, so cancelling the collector does not show up as a
                // failed load.
                throw cancellation
            } catch (_: Exception) {
                // If content is already on screen, the failure carries the last stored list for
                // this kind, which is null if it never loaded. Otherwise it is a plain failure.
                if (hasContent) LineFailureWithData(shownGames[live]) else LineFailure
            },
        )
    }

    fun liveChamps(hasContent: Boolean) = flow {
        emit(
            try {
                // The cache is cleared and then refilled, so an empty reply empties it too.
                api.liveChamps().also { shownChamps.clear(); shownChamps += it }.let { if (it.isEmpty()) EmptyEvent else ContentEvent(it) }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (_: Exception) {
                // If content is already shown, a failure is reported as SuccessEvent with a copy
                // of the last list, so later loads don't change what was sent.
                if (hasContent) SuccessEvent(shownChamps.toList()) else ErrorEvent
            },
        )
    }

    /** The special events known now; null while the backend can't be reached. */
    suspend fun getSpecialEvents() = runCatching { api.specialEvents() }.getOrNull()

    /**
     * Unlike getSpecialEvents, failures here reach the caller.
     */
    suspend fun getBanners() = api.banners()

    suspend fun getBannersByCode(code: CmsBannerCode) = api.cmsBanners(code.name)

    fun bonusGames(virtual: Boolean, recommended: Boolean) = flow { emit(api.aggregatorGames(virtual, recommended)) }

    fun tournaments() = flow { emit(api.tournaments()) }

    suspend fun categories(first: CategoryPartType, second: CategoryPartType) = api.categories(listOf(first, second))

    /**
     * When promo is off, the backend is not called and the result is null.
     */
    suspend fun monthProvider(promoEnabled: Boolean) = if (promoEnabled) api.monthProvider() else null

    fun promoGames(filter: String) = flow { emit(api.promoGames(filter)) }

    fun cyberDisciplines(fromCache: Boolean) = cyber(fromCache, { disciplines }, { disciplines = it }) { api.cyberDisciplines() }

    fun cyberChamps(fromCache: Boolean) = cyber(fromCache, { champs }, { champs = it }) { api.cyberChamps() }

    /** A section that shows its progress gets the list loaded before, if any; a refresh asks the backend. */
    private fun cyber(fromCache: Boolean, cached: () -> List<CyberItem>?, store: (List<CyberItem>) -> Unit, load: suspend () -> List<CyberItem>) = flow {
        // The stored list is used only when fromCache is set and a list exists. Otherwise the
        // backend is called and a success is stored. For example, fromCache with nothing stored
        // still loads, and a failed load leaves the old list in place.
        val items = cached().takeIf { fromCache } ?: runCatching { load() }.onSuccess(store).getOrNull()
        // null means the load failed and gives CyberLoadFailed; an empty list gives
        // CyberLoadEmpty.
        emit(if (items == null) CyberLoadFailed else if (items.isEmpty()) CyberLoadEmpty else CyberLoadSuccess(items))
    }

    suspend fun getGeoRegion() = GeoRegion(api.geoRegionId())

    suspend fun getProfileInfo(force: Boolean, regionId: Int): Boolean = api.casinoAllowed(regionId)

    fun cyberPopular(kind: FeedKind, withAggregator: Boolean, stream: Boolean, bettingDisabled: Boolean) = flow {
        // Failures come back wrapped in a Result instead of being thrown. Only FeedKind.LIVE asks
        // for live games, and any other kind asks for line games.
        emit(runCatching { api.cyberPopular(kind == FeedKind.LIVE, withAggregator, stream) })
    }

    /** The instant games, with the work statuses fetched since the list was loaded. */
    fun getLastGpResult() = lastGpResult.map { game ->
        workStatus[game.id]?.let { game.copy(underMaintenance = it == WorkStatusEnum.UNDER_MAINTENANCE) } ?: game
    }

    /**
     * Statuses are cleared before the fetch, so statuses from the previous list no longer apply.
     * If the fetch throws, the previous list stays but has no statuses.
     */
    suspend fun loadGames(): List<GpResult> {
        workStatus.clear()
        return xGames.games().also { lastGpResult = it }
    }

    suspend fun gamesWorkStatus(gameIds: List<Long>) {
        // A new status replaces an older one for the same id.
        workStatus += xGames.workStatus(gameIds)
    }

    fun imageBaseUrl() = xGames.imageBaseUrl()

    /** Categories with games that are in the list become spotlight categories; the others stay plain items. */
    suspend fun gameCategories(): List<GameCategoryItem> {
        // Games are matched by id with their current work status applied, and ids that are not in
        // the last list are dropped.
        val games = getLastGpResult().associateBy { it.id }
        return categoriesApi.gameCategories().entries.mapIndexed { index, (name, ids) ->
            val inCategory = ids.mapNotNull { games[it] }.map { CategoryGame(it.gameType, it.gameName, it.underMaintenance) }
            // Ids start at 1 in the map's order, so the third entry gets id 3. A category whose
            // ids match no loaded game becomes a plain GameCategoryItem.
            if (inCategory.isEmpty()) GameCategoryItem(index + 1L, name) else GameCategory(index + 1L, name, inCategory)
        }
    }
}
