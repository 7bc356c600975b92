package org.galtalin.core.viewmodel.udf

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.delegate.UdfDelegate

/** A [UdfViewModel] whose state is a [T] and whose delegates' side effects are [SE]. */
open class UdfBaseViewModel<T, SE : Event>(initialState: T) : UdfViewModel(stateHolder = UdfStateHolder(initialState)) {
    /** Follows [delegate]'s state and side effects for as long as this ViewModel lives. */
    fun observe(
        delegate: UdfDelegate<T, SE>,
        onState: ((T) -> Unit)? = null,
        onSideEffect: ((((T) -> T) -> Unit, (() -> Any?) -> Unit) -> Unit)? = null,
        onStateError: (suspend (Throwable) -> Unit)? = null,
        onSideEffectError: (suspend (Throwable) -> Unit)? = null,
    ) {
        viewModelScope.launch { observeDelegateCollector(delegate, this@UdfBaseViewModel, onState, onSideEffect, onStateError, onSideEffectError) }
    }
}
