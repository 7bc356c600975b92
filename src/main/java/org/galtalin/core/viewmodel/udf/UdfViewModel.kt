package org.galtalin.core.viewmodel.udf

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.delegate.UdfDelegate
import org.galtalin.core.viewmodel.udf.delegate.action_manager.model.DeferActionResult

/**
 * Base of the unidirectional-data-flow ViewModels: one state in [stateHolder], one-off side
 * effects delivered once each through [sideEffects], and the results of deferred actions in
 * [deferActionSource].
 */
open class UdfViewModel(
    val tag: String = "",
    open val stateHolder: UdfStateHolder = UdfStateHolder(null),
) : ViewModel() {
    private val sideEffectChannel = Channel<Any?>(Channel.BUFFERED)
    private val sideEffectsFlow = sideEffectChannel.receiveAsFlow()

    val deferActionSource = MutableSharedFlow<DeferActionResult>(extraBufferCapacity = 16)

    val promotionSideEffect: Flow<Any?> get() = sideEffectsFlow

    fun sideEffects(): Flow<Any?> = sideEffectsFlow

    fun sideEffectFlow(): Flow<Any?> = sideEffectsFlow

    open fun currentState(): Any? = stateHolder.b.value

    fun setState(state: Any?) {
        stateHolder.b.value = state
    }

    fun postSideEffect(effect: Any?) {
        viewModelScope.launch { sideEffectChannel.send(effect) }
    }

    /** Runs an effect that [delegate] produced as a side effect of this ViewModel. */
    fun runSideEffect(delegate: UdfDelegate<*, *>, effect: Any?) {
        postSideEffect(effect)
    }
}
