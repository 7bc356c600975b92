/*
 * Forwards constId and lineType to the sync data source's updateSyncId; syncRepository must be a
 * FavoriteSyncRepositoryImpl.
 */
package org.galtalin.favorites.core.domain.usecase

import org.galtalin.favorites.core.domain.repository.sync.FavoriteSyncRepositoryImpl

internal suspend fun RemoveFavoriteGameUseCaseImpl.updateFavoriteSyncId(
    constId: Long,
    lineType: Long
) {
    (syncRepository as FavoriteSyncRepositoryImpl).dataSource.updateSyncId(constId, lineType)
}
