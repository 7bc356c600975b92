/*
 * Removes favourites of the chosen game types. Cached line and live ids leave the sync store,
 * result favourites are unset on the results API and their cache emptied, and a sync follows when
 * the mode asks for it.
 */
package org.galtalin.favorites.impl.domain.usecases

import clearmode.ClearMode
import clearmode.SyncedClearMode
import kotlinx.coroutines.flow.update
import org.galtalin.favorites.core.domain.model.sync.GameType
import org.galtalin.favorites.core.domain.repository.games.FavoriteGamesRepositoryImpl
import org.galtalin.favorites.core.domain.repository.sync.FavoriteSyncRepositoryImpl
import org.galtalin.results.impl.data.ResultsApi

/** Clears the loaded favourites of the given types: line and live from the sync store, results on the results backend. */
class ClearFavoritesUseCase(
    private val repository: FavoriteGamesRepositoryImpl,
    private val syncRepository: FavoriteSyncRepositoryImpl,
    private val results: ResultsApi,
) {
    suspend operator fun invoke(types: List<GameType>, mode: ClearMode) {
        // LINE reads cache key true, any other non-COMPLETE type reads key false. A type with
        // nothing cached adds no ids.
        val ids = types.filter { it != GameType.COMPLETE }.flatMap { repository.cache.games[it == GameType.LINE].orEmpty() }.map { it.id }
        repository.dataSource.syncStore.update { it - ids.toSet() }
        if (GameType.COMPLETE in types) {
            repository.cache.resultGames.value.forEach { results.setFavorite(it.sportId, it.gameId, false) }
            repository.cache.resultGames.value = emptyList()
        }
        // A sync runs only for a SyncedClearMode with sync enabled.
        if (mode is SyncedClearMode && mode.isSyncEnabled) syncRepository.syncFavorites()
    }

    suspend operator fun invoke(type: GameType, mode: ClearMode) = invoke(listOf(type), mode)

    suspend operator fun invoke(mode: ClearMode) = invoke(GameType.entries, mode)
}
