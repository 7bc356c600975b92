/*
 * Fetches the month provider using the settings' enabled flag, then stores a content state with
 * it, or an Empty state with null when none is returned.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.AggregatorMonthState
import topmodel.ContentState
import topmodel.Empty

internal suspend fun DynamicTopViewModel.loadAggregatorMonthProvider() {
    val month = monthProviderUseCase(currentState.settings.isEnabled)
    val state = if (month != null) AggregatorMonthState(ContentState, month)
    else AggregatorMonthState(Empty, null)
    updateState(state)
}
