/*
 * Converts the header repository's states for a game into HeaderState values and passes update
 * requests through unchanged.
 */
package org.galtalin.statistic.statistic_core.domain.usecases

import header.HeaderLoaded
import header.HeaderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderEmptyState
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderState
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderSuccessState

class GetTwoTeamHeaderUseCase(private val repository: HeaderRepository) {
    fun getHeader(gameId: String): Flow<HeaderState> =
        repository.header(gameId).map { if (it is HeaderLoaded) HeaderSuccessState(it.data) else HeaderEmptyState }

    suspend fun update(gameId: String) = repository.update(gameId)
}
