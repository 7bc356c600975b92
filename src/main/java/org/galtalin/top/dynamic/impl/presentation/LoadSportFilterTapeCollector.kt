/*
 * Posts the sport filter tape as content when at least one filter is given, and as empty when the
 * list is empty.
 */
package org.galtalin.top.dynamic.impl.presentation

import sportfilter.SportFilterItem
import topmodel.ContentState
import topmodel.Empty
import topmodel.SportFilterTapeState

fun DynamicTopViewModel.onSportFilterTapeUpdate(filters: List<SportFilterItem>) {
    post(
        if (filters.isNotEmpty()) {
            SportFilterTapeState(ContentState, filters)
        } else {
            SportFilterTapeState(Empty)
        }
    )
}
