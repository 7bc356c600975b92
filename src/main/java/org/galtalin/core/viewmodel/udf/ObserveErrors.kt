package org.galtalin.core.viewmodel.udf

import org.galtalin.core.viewmodel.udf.delegate.UdfDelegate

fun observeStateErrors(onStateError: (suspend (Throwable) -> Unit)?): suspend (Throwable) -> Unit =
    { handleStateError(it, onStateError) }

fun observeSideEffectErrors(onSideEffectError: (suspend (Throwable) -> Unit)?): suspend (Throwable) -> Unit =
    { handleSideEffectError(it, onSideEffectError) }

/** Hands each side effect of [delegate] to [onSideEffect], which sets the state or runs an effect. */
@Suppress("UNCHECKED_CAST")
fun <T, SE : Event> observeSideEffects(
    onSideEffect: (((T) -> T) -> Unit, (() -> Any?) -> Unit) -> Unit,
    viewModel: UdfBaseViewModel<T, SE>,
    delegate: UdfDelegate<T, SE>,
): suspend (SE) -> Unit = { sideEffect ->
    viewModel.observeDelegateSideEffects(delegate, sideEffect) { onStateChange, onEffect ->
        onSideEffect({ reduce -> onStateChange { reduce(viewModel.currentState() as T) } }, onEffect)
    }
}
