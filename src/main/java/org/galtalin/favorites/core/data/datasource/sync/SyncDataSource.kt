package org.galtalin.favorites.core.data.datasource.sync

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.favorites.core.domain.model.sync.GameType

/** The favourite games of the account ([store]: the signed-in user's const ids) and the type of each game's last change. */
class SyncDataSource(private val store: () -> MutableStateFlow<Set<Long>>) {
    val syncStore get() = store()
    val syncIds = mutableMapOf<Long, Long>()

    /** Returns the line type of the change, which the sync id records. */
    fun updateFavoriteGame(constId: Long, favorite: Boolean, type: GameType): Long {
        syncStore.update { if (favorite) it + constId else it - constId }
        return type.ordinal.toLong()
    }

    fun updateSyncId(constId: Long, lineType: Long) {
        syncIds[constId] = lineType
    }

    companion object {
        fun observe(syncStore: Flow<Set<Long>>): Flow<Set<Long>> = syncStore
    }
}
