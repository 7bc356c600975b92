/*
 * Gives sideEffectCallback two callbacks: one maps the side effect to a new state passed to
 * setState, the other builds an effect run through runSideEffect with the delegate.
 */
package org.galtalin.core.viewmodel.udf

import org.galtalin.core.viewmodel.udf.delegate.UdfDelegate

suspend inline fun UdfViewModel.observeDelegateSideEffects(
    udfDelegate: UdfDelegate<*, *>,
    sideEffect: Any?,
    sideEffectCallback: (
        onStateChange: ((Any?) -> Any?) -> Unit,
        onEffect: (() -> Any?) -> Unit,
    ) -> Unit,
) {
    sideEffectCallback(
        { udfUiStateFunction -> setState(udfUiStateFunction(sideEffect)) },
        { udfEffectFunction ->
            runSideEffect(udfDelegate, udfEffectFunction())
        }
    )
}
