/*
 * Collects the filtered side effects and calls the suspend observer for each one in turn. The next
 * effect waits until the observer returns, and the function suspends until the flow completes or
 * the launching coroutine is cancelled.
 */
package org.galtalin.bet_history.history.presentation.dialog.all_filters_bottom_sheet

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import allfilters.AllFiltersSideEffect

internal suspend fun observeAllFiltersSideEffects(
    sideEffectFlow: Flow<AllFiltersSideEffect>,
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    observer: suspend (AllFiltersSideEffect) -> Unit,
) {
    // Emits only while the lifecycle is at least in lifecycleState
    sideEffectFlow.flowWithLifecycle(lifecycleOwner.lifecycle, lifecycleState)
        .collect { sideEffect ->
            observer(sideEffect)
        }
}
