/*
 * Launches collectors in the receiver scope for the delegate's state flow and side-effect flow,
 * each only when its callback is non-null. Each collector gets its own error handler built from
 * the matching error callback, so state failures and side-effect failures are reported separately.
 */
package org.galtalin.core.viewmodel.udf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.onEach
import org.galtalin.core.viewmodel.udf.delegate.UdfDelegate
import org.galtalin.core.viewmodel.udf.delegate.UdfDelegateImpl
import org.galtalin.ui_core.utils.launchWithErrorHandler

internal suspend fun  <T , SE : Event> CoroutineScope.observeDelegateCollector(
    delegate: UdfDelegate<T, SE>,
    viewModel: UdfBaseViewModel<T, SE>,
    onState: ((T) -> Unit)? = null,
    onSideEffect: ((((T) -> T) -> Unit, (() -> Any?) -> Unit) -> Unit)? = null,
    onStateError: (suspend (Throwable) -> Unit)? = null,
    onSideEffectError: (suspend (Throwable) -> Unit)? = null,
) {

    // Nothing to observe, so the collecting scope is not needed
    if (onState == null && onSideEffect == null) {
        // This cancels the whole receiver scope, which also stops any other coroutines running in
        // it.
        cancel()
    }

    if (onState != null) {
        // The delegate must be a UdfDelegateImpl, or this cast throws ClassCastException.
        val stateFlow = (delegate as UdfDelegateImpl<T, SE>).stateManager.stateFlow
        stateFlow.onEach { state: T -> onState(state) }
            .launchWithErrorHandler(this, observeStateErrors(onStateError))
    }

    if (onSideEffect != null) {
        val sideEffectFlow = (delegate as UdfDelegateImpl<T, SE>).sideEffectWrapper.sideEffectFlow()
        sideEffectFlow.onEach(observeSideEffects(onSideEffect, viewModel, delegate))
            .launchWithErrorHandler(this, observeSideEffectErrors(onSideEffectError))
    }
}
