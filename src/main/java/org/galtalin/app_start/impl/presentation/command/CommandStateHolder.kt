/*
 * Wraps a StateFlow of CommandState that starts at NOT_STARTED. The value setter, setState and
 * publish all write the same flow, and flow exposes it read-only.
 */
package org.galtalin.app_start.impl.presentation.command

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The state a start-up command publishes. */
class CommandStateHolder {
    private val states = MutableStateFlow(CommandState.NOT_STARTED)

    val flow: StateFlow<CommandState> get() = states

    var value: CommandState
        get() = states.value
        set(value) {
            states.value = value
        }

    fun setState(state: CommandState) {
        value = state
    }

    fun publish(state: CommandState) {
        value = state
    }
}
