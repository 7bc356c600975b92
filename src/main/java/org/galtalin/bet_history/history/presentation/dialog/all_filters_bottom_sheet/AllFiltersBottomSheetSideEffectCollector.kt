/*
 * Starts delivering all-filters side effects to a Fragment callback. It narrows the view model's
 * side-effect flow to AllFiltersSideEffect, wraps the callback in the suspend adapter, and
 * launches observeAllFiltersSideEffects in the lifecycle owner's scope.
 */
package org.galtalin.bet_history.history.presentation.dialog.all_filters_bottom_sheet

import androidx.compose.runtime.State
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import udf.UdfStore
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.ui_core.utils.safeLifecycleOwner
import allfilters.AllFiltersSideEffect

internal inline fun Fragment.collectAllFiltersSideEffects(
    viewModel: UdfStore,
    lifecycleState: Lifecycle.State,
    onEffect: State<(AllFiltersSideEffect) -> Unit>,
) {
    // viewModel must be a UdfViewModel or the cast throws ClassCastException; side effects of
    // other types are dropped by filterIsInstance.
    val sideEffectFlow = (viewModel as UdfViewModel).sideEffectFlow().filterIsInstance<AllFiltersSideEffect>()
    // onEffect.value is read once, so the adapter keeps whichever callback the State held at this
    // call.
    val observer = AllFiltersBottomSheetSideEffectAdapter(onEffect.value)
    val lifecycleOwner = safeLifecycleOwner()

    // Scope bound to the owner's lifecycle
    lifecycleOwner.lifecycle.coroutineScope.launch {
        observeAllFiltersSideEffects(
            sideEffectFlow = sideEffectFlow,
            lifecycleOwner = lifecycleOwner,
            lifecycleState = lifecycleState,
            observer = observer,
        )
    }
}
