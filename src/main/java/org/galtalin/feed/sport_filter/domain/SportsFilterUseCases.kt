package org.galtalin.feed.sport_filter.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.galtalin.feed.data.FeedApi
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import p53.SportModel

/** All sports of the line, and the ids that the user chose for the feed (null: none chosen yet). */
class LineLiveSportsRepository(private val api: FeedApi, private val langId: () -> Int) {
    val selectedIds = MutableStateFlow<Set<Long>?>(null)

    suspend fun getAllSports(): List<SportModel> = api.sports(langId()).map { SportModel(it.id, it.name) }
}

/** The chosen sports, at most [limit]; the first sports while none are chosen; null when they can't be loaded. */
class GetSportsUseCase(private val repository: LineLiveSportsRepository) {
    fun getSports(limit: Int): Flow<List<SportModel>?> = repository.selectedIds.map { ids ->
        runCatching { repository.getAllSports() }.getOrNull()
            ?.filter { ids == null || it.id in ids }
            ?.take(limit)
    }
}

class SportsLimitUseCase(val getRemoteConfigUseCase: GetRemoteConfigUseCase)

class SportsStreamUseCase(val getRemoteConfigUseCase: GetRemoteConfigUseCase, val getSportsUseCase: GetSportsUseCase)

class FilterSportsUseCase(val lineLiveRepository: LineLiveSportsRepository)
