package org.galtalin.favorites.core.domain.repository.sync

import org.galtalin.favorites.core.data.datasource.sync.SyncDataSource

class FavoriteSyncRepositoryImpl(val dataSource: SyncDataSource) {
    /** The favourites as last synced with the account. */
    var synced: Set<Long> = emptySet()
        private set

    suspend fun syncFavorites() {
        synced = dataSource.syncStore.value
    }
}
