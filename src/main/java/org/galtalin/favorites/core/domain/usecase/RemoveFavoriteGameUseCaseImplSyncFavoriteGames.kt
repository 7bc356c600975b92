/*
 * Triggers a favorites sync through the sync repository, which must be a
 * FavoriteSyncRepositoryImpl or the cast throws.
 */
package org.galtalin.favorites.core.domain.usecase

import org.galtalin.favorites.core.domain.repository.sync.FavoriteSyncRepositoryImpl

internal suspend fun RemoveFavoriteGameUseCaseImpl.syncFavoriteGames() {
    (syncRepository as FavoriteSyncRepositoryImpl).syncFavorites()
}
