package org.galtalin.core.viewmodel.udf.delegate

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import org.galtalin.core.viewmodel.udf.Event

open class UdfDelegateImpl<T, SE : Event>(initialState: T) : UdfDelegate<T, SE> {
    val stateManager = StateManager(initialState)
    val sideEffectWrapper = SideEffectWrapper<SE>()

    class StateManager<T>(initialState: T) {
        val stateFlow = MutableStateFlow(initialState)
    }

    class SideEffectWrapper<SE> {
        private val channel = Channel<SE>(Channel.BUFFERED)

        fun sideEffectFlow(): Flow<SE> = channel.receiveAsFlow()

        suspend fun send(sideEffect: SE) = channel.send(sideEffect)
    }
}
