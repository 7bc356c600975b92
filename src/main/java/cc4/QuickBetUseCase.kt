package cc4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import org.galtalin.sportgame.core.data.SportGameRepository

data class QuickBetModel(val enabled: Boolean, val hintVisible: Boolean)

/** The quick-bet mode and its hint; [invoke] with a flag shows or hides the hint. */
class QuickBetUseCase(private val repository: SportGameRepository) {
    operator fun invoke(): Flow<QuickBetModel> =
        combine(repository.quickBetEnabled, repository.quickBetHintVisible, ::QuickBetModel)

    operator fun invoke(hintVisible: Boolean) {
        repository.quickBetHintVisible.value = hintVisible
    }

    fun toggle() = repository.quickBetEnabled.update { !it }
}
