/*
 * One repository keeps the cyber games filters in three state flows; each use case reads or writes
 * one of them, so all must share the same repository instance to see each other's changes.
 */
package cybersection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.cyber.section.api.domain.model.feed_filter.TimeFilterModel

class CyberGamesFilterRepository {
    val query = MutableStateFlow("")
    val streamOnly = MutableStateFlow(false)
    val timeFilter = MutableStateFlow(TimeFilterModel())
}

class GetTimeFilterStreamUseCase(private val repository: CyberGamesFilterRepository) {
    operator fun invoke(): Flow<TimeFilterModel> = repository.timeFilter
}

class SetSearchQueryUseCase(private val repository: CyberGamesFilterRepository) {
    operator fun invoke(query: String) {
        repository.query.value = query
    }
}

class ChangeStreamFilterUseCase(private val repository: CyberGamesFilterRepository) {
    /**
     * update retries atomically, so each of several concurrent toggles flips the flag once; false
     * becomes true.
     */
    operator fun invoke() = repository.streamOnly.update { !it }
}

class SetTimeFilterUseCase(private val repository: CyberGamesFilterRepository) {
    operator fun invoke(timeFilter: TimeFilterModel) {
        repository.timeFilter.value = timeFilter
    }
}
