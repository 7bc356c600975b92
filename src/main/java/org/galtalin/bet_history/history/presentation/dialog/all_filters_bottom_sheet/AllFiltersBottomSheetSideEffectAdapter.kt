/*
 * Wraps a plain AllFiltersSideEffect callback as a suspend function type, so it can be passed as
 * the observer of observeAllFiltersSideEffects.
 */
package org.galtalin.bet_history.history.presentation.dialog.all_filters_bottom_sheet

import allfilters.AllFiltersSideEffect

internal class AllFiltersBottomSheetSideEffectAdapter(
    private val callback: (AllFiltersSideEffect) -> Unit,
) : suspend (AllFiltersSideEffect) -> Unit {

    override suspend operator fun invoke(effect: AllFiltersSideEffect) {
        callback(effect)
    }
}
