/*
 * Collects the view model's side-effect flow in the owner's lifecycleScope, only while the
 * lifecycle is at least the given state, and hands each event to the callback held in a Compose
 * State.
 */
package org.galtalin.promotions.news.impl.presentation.levels

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import levelaction.LevelActionEvent

fun ObserveLevelSideEffects(
    viewModel: LevelsViewModel,
    lifecycle: LifecycleOwner,
    state: Lifecycle.State,
    updatedSideEffect: State<(LevelActionEvent) -> Unit>
) {
    val sideEffects = viewModel.sideEffects()
    // The callback is read on each event, so the latest one is used.
    val callback = updatedSideEffect
    val action = LevelsRouteSideEffectAdapter { callback.value(it) }
    // Collection lasts until lifecycleScope is cancelled, and every call starts another collector.
    lifecycle.lifecycleScope.launch {
        sideEffects.flowWithLifecycle(lifecycle.lifecycle, state).collect {
            action(it)
        }
    }
}
