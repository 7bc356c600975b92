package org.galtalin.cyber.section.impl.gameslist.domain.usecase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Shows or hides all markets of the cyber games lists; one instance per graph. */
class ExpandMarketsUseCase {
    private val expanded = MutableStateFlow(false)

    val expandedState: StateFlow<Boolean> get() = expanded

    suspend operator fun invoke() {
        expanded.update { !it }
    }
}
