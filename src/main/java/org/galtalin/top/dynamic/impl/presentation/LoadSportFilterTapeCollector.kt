package org.galtalin.top.dynamic.impl.presentation

import sportfilter.SportFilterItem
import topstate.ContentState
import topstate.Empty
import topstate.SportFilterTapeState

fun DynamicTopViewModel.onSportFilterTapeUpdate(filters: List<SportFilterItem>) {
    // An empty filter list posts Empty rather than content with no items.
    post(
        if (filters.isNotEmpty()) {
            SportFilterTapeState(ContentState, filters)
        } else {
            SportFilterTapeState(Empty)
        }
    )
}
