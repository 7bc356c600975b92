/*
 * Adapts optional callbacks for observing UDF delegates. The two error helpers return plain
 * (Throwable) -> Unit functions. Each call launches a coroutine on the receiver scope that hands
 * the error to the matching handler. observeSideEffects builds a suspend collector that forwards
 * each side effect to observeDelegateSideEffects, giving each reducer the view model's current
 * state cast to T.
 */
package org.galtalin.core.viewmodel.udf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.delegate.UdfDelegate

/**
 * Each error gets its own coroutine, so non-suspending code can report it; once the scope is
 * cancelled, such launches no longer run.
 */
fun CoroutineScope.observeStateErrors(onStateError: (suspend (Throwable) -> Unit)?): (Throwable) -> Unit =
    { launch { handleStateError(it, onStateError) } }

fun CoroutineScope.observeSideEffectErrors(onSideEffectError: (suspend (Throwable) -> Unit)?): (Throwable) -> Unit =
    { launch { handleSideEffectError(it, onSideEffectError) } }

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
