/*
 * Wraps the screen's single MutableStateFlow, and both entry points apply a reducer through
 * update. If another write lands first, update runs the reducer again, so a reducer may run more
 * than once.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class GameAdvancedStateHolder(initialState: GameAdvancedState) {
    val b = MutableStateFlow(initialState)
    val mutableState: MutableStateFlow<GameAdvancedState> get() = b

    internal fun x(action: FilterStateAction) = b.update(action::reduce)

    fun sendEvent(reducer: (GameAdvancedState) -> GameAdvancedState) = b.update(reducer)
}
