package org.galtalin.favorites.core.domain.usecase

import favoriteresult.FavoriteAddedResult
import favoriteresult.FavoriteErrorResult
import favoriteresult.FavoriteLimitResult
import favoriteresult.FavoriteRemovedResult
import favoriteresult.FavoriteResult
import kotlinx.coroutines.flow.MutableStateFlow

/** Adds or removes a favourite game in the account's remote favourites ([favorites]), at most [limit] of them. */
class ToggleFavoriteUseCase(private val favorites: () -> MutableStateFlow<Set<Long>>, private val limit: Int) {
    fun toggle(constId: Long, sportId: Long, isLive: Boolean, isFavorite: Boolean, isVirtual: Boolean): FavoriteResult = try {
        val flow = favorites()
        when {
            isFavorite -> FavoriteRemovedResult.also { flow.value -= constId }
            flow.value.size >= limit -> FavoriteLimitResult(limitReached = true)
            else -> FavoriteAddedResult.also { flow.value += constId }
        }
    } catch (error: RuntimeException) {
        FavoriteErrorResult(error)
    }
}
