/*
 * Collects a view model's side effects in the owner's lifecycle scope and hands each one to a
 * callback, pausing while the lifecycle is below the given state.
 */
package org.galtalin.lock.impl.presentation.fragments

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.lock.impl.presentation.model.EndSessionSideEffect
import sideeffects.SideEffectOwner

internal fun collectSideEffect(
    action: SideEffectOwner,
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    callback: State<(EndSessionSideEffect) -> Unit>
) {
    // The cast throws ClassCastException unless action is a UdfViewModel.
    val sideEffects = (action as UdfViewModel).sideEffects()
    // The callback is read once, when collecting starts.
    val onSideEffect = callback.value
    owner.lifecycleScope.launch {
        sideEffects
            .flowWithLifecycle(owner.lifecycle, minActiveState)
            .collect { effect -> onSideEffect(effect as EndSessionSideEffect) }
    }
}
