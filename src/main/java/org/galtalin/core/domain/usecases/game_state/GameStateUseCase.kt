package org.galtalin.core.domain.usecases.game_state

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.core.domain.GameState

/**
 * The state of the running game: [update] tells [onUpdate], then (true) marks it in process, (false) finished and tells
 * [onFinished].
 */
class GameStateUseCase(val state: MutableStateFlow<GameState>, private val onUpdate: () -> Unit = {}, private val onFinished: () -> Unit = {}) {
    operator fun invoke(): GameState = state.value

    fun update(inProcess: Boolean) {
        onUpdate()
        state.value = if (inProcess) GameState.IN_PROCESS else GameState.FINISHED
        if (!inProcess) onFinished()
    }
}
