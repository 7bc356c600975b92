package org.galtalin.favorites.core.domain.usecase

import favoriteresult.FavoriteAddedResult
import favoriteresult.FavoriteErrorResult
import favoriteresult.FavoriteLimitResult
import favoriteresult.FavoriteRemovedResult
import favoriteresult.FavoriteResult
import kotlinx.coroutines.flow.MutableStateFlow
import vs2.FavoriteDenied
import vs2.FavoriteFailure
import vs2.FavoriteSuccess
import vs2.FavoriteUnauthorized

/** Adds or removes a favourite game; the screen's part of the graph hands in where the favourites are kept ([block]). */
class ToggleFavoriteUseCase(private val block: (Long, Long, Boolean, Boolean, Boolean) -> FavoriteResult) {
    fun toggle(first: Long, second: Long, isLive: Boolean, isFavorite: Boolean, isVirtual: Boolean): FavoriteResult =
        block(first, second, isLive, isFavorite, isVirtual)

    companion object {
        /** In the account's remote favourites ([favorites]) by the game's const id, at most [limit] of them. */
        fun inFavorites(favorites: () -> MutableStateFlow<Set<Long>>, limit: Int) = ToggleFavoriteUseCase { constId, _, _, isFavorite, _ ->
            try {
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

        /** On the backend ([setFavorite] answers whether it took the change), for the signed-in user only ([token]). */
        fun onBackend(setFavorite: (sportId: Long, gameId: Long, favorite: Boolean) -> Boolean, token: () -> String) =
            ToggleFavoriteUseCase { sportId, gameId, _, isFavorite, _ ->
                when {
                    token().isEmpty() -> FavoriteUnauthorized
                    else -> try {
                        if (setFavorite(sportId, gameId, !isFavorite)) FavoriteSuccess else FavoriteDenied
                    } catch (error: Exception) {
                        FavoriteFailure
                    }
                }
            }
    }
}
