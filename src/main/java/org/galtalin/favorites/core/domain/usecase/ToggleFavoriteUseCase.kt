package org.galtalin.favorites.core.domain.usecase

import vs2.FavoriteDenied
import vs2.FavoriteFailure
import vs2.FavoriteResult
import vs2.FavoriteSuccess
import vs2.FavoriteUnauthorized

/**
 * Adds the game to the signed-in user's favourites or removes it ([isFavorite] is its state now).
 * [setFavorite] answers whether the backend took the change.
 */
class ToggleFavoriteUseCase(
    private val setFavorite: (sportId: Long, gameId: Long, favorite: Boolean) -> Boolean,
    private val token: () -> String,
) {
    fun toggle(sportId: Long, gameId: Long, isLive: Boolean, isFavorite: Boolean, isVirtual: Boolean): FavoriteResult {
        if (token().isEmpty()) return FavoriteUnauthorized
        return try {
            if (setFavorite(sportId, gameId, !isFavorite)) FavoriteSuccess else FavoriteDenied
        } catch (error: Exception) {
            FavoriteFailure
        }
    }
}
