/*
 * Clears a game's favorite flag in the sync data source, keyed by constId and game type.
 */
package org.galtalin.favorites.core.domain.usecase

import org.galtalin.favorites.core.domain.model.sync.GameType
import org.galtalin.favorites.core.domain.repository.sync.FavoriteSyncRepositoryImpl

internal suspend fun RemoveFavoriteGameUseCaseImpl.unmarkFavoriteInSyncStore(
    constId: Long,
    gameType: GameType
): Long {
    // Returns the data source's Long result unchanged.
    return (syncRepository as FavoriteSyncRepositoryImpl).dataSource.updateFavoriteGame(constId, false, gameType)
}
