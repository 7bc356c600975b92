package org.galtalin.favorites.impl.data.repositories

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.favorites.core.domain.repository.games.FavoriteGamesRepositoryImpl

/** The favourite and viewed games on the device: the loaded favourites of [repository] and the viewed ids, newest first. */
class FavoriteGamesRepository(val repository: FavoriteGamesRepositoryImpl) {
    val viewed = MutableStateFlow<List<Long>>(emptyList())

    fun getGames(isLine: Boolean) = repository.cache.games[isLine]

    fun getGames() = repository.cache.recommended

    suspend fun saveViewedGames(gameIds: List<Long>) = viewed.update { (gameIds + it).distinct() }

    suspend fun removeViewedGames(gameIds: List<Long>) = viewed.update { it - gameIds.toSet() }

    suspend fun removeFavorites(ids: List<Long>) = repository.dataSource.syncStore.update { it - ids.toSet() }
}
