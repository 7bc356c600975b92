/*
 * Collects the view model's promotion side effects of type RateAppSideEffect and passes each to
 * the latest block, but only while the lifecycle is at least lifecycleState.
 */
package org.galtalin.rate_app.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.UdfViewModel
import rateapp.RateAppSideEffect
import sideeffect.SideEffectOwner

@Composable
internal fun collectSideEffect(
    viewModel: SideEffectOwner,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    block: (sideEffect: RateAppSideEffect) -> Unit
) {
    // This lets a new block take effect without restarting the effect, which is keyed only on
    // viewModel and lifecycleOwner.
    val callback by rememberUpdatedState(block)
    // Changing either key cancels the running collection and starts a new one.
    LaunchedEffect(viewModel, lifecycleOwner) {
        // The owner must be a UdfViewModel for this cast; side effects of other types are skipped.
        val sideEffects = (viewModel as UdfViewModel).promotionSideEffect.filterIsInstance<RateAppSideEffect>()
        // The latest callback is read for each side effect
        val action: (RateAppSideEffect) -> Unit = { callback(it) }
        // Collection runs in this effect's scope, so it stops when the effect leaves
        // composition or restarts.
        launch {
            // Collection pauses below lifecycleState (STARTED by default) and resumes when the
            // state is reached again.
            sideEffects.flowWithLifecycle(
                lifecycleOwner.lifecycle,
                lifecycleState
            ).collect { action(it) }
        }
    }
}
