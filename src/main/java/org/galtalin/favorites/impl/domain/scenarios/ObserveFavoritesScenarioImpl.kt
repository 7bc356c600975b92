/*
 * Turns each change of the synced favourite ids into one stream of favourite updates. It loads the
 * games for the ids, splits them into a line group and a live group, adds a recommended group, and
 * combines the three. Each group writes what it yields into the repository's cache. Errors go to
 * the error handlers, which get the flow's collector.
 */
package org.galtalin.favorites.impl.domain.scenarios

import fs2.FavoriteGame
import games.GameModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.galtalin.favorites.impl.data.repositories.FavoriteGamesRepository
import org.galtalin.favorites.impl.domain.usecases.GetViewedSportGamesStreamUseCase
import results.FavoritesUpdateResult

/** The favourite line and live games of the sync store, loaded again on each change, and the recommended games. */
class ObserveFavoritesScenarioImpl(
    val favoritesRepository: FavoriteGamesRepository,
    private val getGames: GetViewedSportGamesStreamUseCase,
    private val recommended: suspend (live: Boolean) -> List<GameModel>,
    private val userId: () -> Long,
) {
    val recommendedLinesRepository get() = favoritesRepository
    /**
     * This is a getter, so every access reads the repository's current cache.
     */
    private val cache get() = favoritesRepository.repository.cache

    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(): Flow<FavoritesUpdateResult> = favoritesRepository.repository.dataSource.syncStore.flatMapLatest { ids ->
        // The store does not say which games are live: both loads get every id and answer with their own.
        val favorites = ids.mapIndexed { index, id -> FavoriteGame(id, index.toLong()) }
        // This is a cold flow, and each of the two groups below collects it on its own, so
        // getGames runs once per group on every store change.
        val games = flow { emit(getGames(favorites, favorites, false, false, false, userId()).map { it.game }) }
        // combine emits only after all three groups have given a value. A new store value cancels
        // this combination through flatMapLatest, and a new combiner is built for it.
        combine(group(games, true), group(games, false), recommendedGroup(), ObserveFavoritesCombiner(this)::invoke)
    }

    /**
     * With isLine true, only games whose isLive is false pass; with false, only live games pass.
     * The filtered list is cached under the isLine key before it is emitted.
     */
    private fun group(games: Flow<List<GameModel>>, isLine: Boolean): Flow<GamesGroupState> = games
        .map<List<GameModel>, GamesGroupState> { all -> GamesGroupSuccess(all.filter { it.isLive != isLine }.also { cache.games[isLine] = it }) }
        .catch { GamesUpdateErrorHandler()(this, it) }

    /**
     * The line and live recommendations load separately, and each failure goes to its own handler.
     * The combined list replaces cache.recommended.
     */
    private fun recommendedGroup(): Flow<GamesGroupState> = combine(
        flow { emit(Result.success(recommended(false))) }.catch { LineStreamErrorHandler()(this, it) },
        flow { emit(Result.success(recommended(true))) }.catch { LiveStreamErrorHandler()(this, it) },
    ) { line, live -> RecommendedGamesCombiner()(line, live) }
        .map<List<GameModel>, GamesGroupState> { GamesGroupSuccess(it.also { cache.recommended = it }) }
        .catch { GamesUpdateErrorHandler()(this, it) }
}
