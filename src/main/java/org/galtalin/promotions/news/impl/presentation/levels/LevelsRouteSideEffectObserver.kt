package org.galtalin.promotions.news.impl.presentation.levels

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.g0_2
import kotlinx.coroutines.launch
import levelaction.LevelActionEvent
import org.galtalin.core.viewmodel.udf.UdfViewModel
import scope.LifecycleScopes

fun ObserveLevelSideEffects(
    viewModel: UdfViewModel,
    lifecycle: LifecycleOwner,
    state: Lifecycle.State,
    updatedSideEffect: State<(LevelActionEvent) -> Unit>
) {
    // Each call starts a new collector, so calling this twice delivers every event twice.
    val sideEffects = viewModel.sideEffects()
    // The callback is read once, when observing starts.
    val callback = updatedSideEffect.value
    val action = LevelsRouteSideEffectAdapter { callback(it) }
    LifecycleScopes.scopeOf(lifecycle).launch {
        g0_2.z(sideEffects, lifecycle.lifecycle, state).collect {
            // Events are handled one at a time, so a slow callback delays the next one.
            action(it)
        }
    }
}
