package org.galtalin.core.domain.usecases.game_state

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.core.domain.GameState

/** The state of the running game: [update] (true) marks it in process, (false) finished and tells [onFinished]. */
class GameStateUseCase(val state: MutableStateFlow<GameState>, private val onFinished: () -> Unit = {}) {
    operator fun invoke(): GameState = state.value

    fun update(inProcess: Boolean) {
        state.value = if (inProcess) GameState.IN_PROCESS else GameState.FINISHED
        if (!inProcess) onFinished()
    }
}
