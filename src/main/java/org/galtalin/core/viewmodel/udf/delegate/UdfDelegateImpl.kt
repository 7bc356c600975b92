/*
 * Keeps a delegate's state in StateManager's MutableStateFlow and its side effects in
 * SideEffectWrapper's buffered channel. handle passes each action to onAction with this delegate
 * as receiver. The default onAction does nothing with any action.
 */
package org.galtalin.core.viewmodel.udf.delegate

import actions.ActionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import org.galtalin.core.viewmodel.udf.Event

/** A delegate with its state in [stateManager]; each action it is handed runs [onAction]. */
open class UdfDelegateImpl<T, SE : Event>(
    initialState: T,
    private val onAction: suspend UdfDelegateImpl<T, SE>.(Any?) -> Unit = {},
) : UdfDelegate<T, SE>, ActionHandler {
    val stateManager = StateManager(initialState)
    val sideEffectWrapper = SideEffectWrapper<SE>()

    override suspend fun handle(action: Any?) = onAction(action)

    class StateManager<T>(initialState: T) {
        val stateFlow = MutableStateFlow(initialState)
    }

    class SideEffectWrapper<SE> {
        private val channel = Channel<SE>(Channel.BUFFERED)

        /**
         * Several collectors share the one channel, so each side effect reaches only one of them,
         * and send suspends once the buffer is full.
         */
        fun sideEffectFlow(): Flow<SE> = channel.receiveAsFlow()

        suspend fun send(sideEffect: SE) = channel.send(sideEffect)
    }
}
