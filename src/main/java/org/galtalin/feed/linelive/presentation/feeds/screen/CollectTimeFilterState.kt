/*
 * Copies an incoming time-filter value into saved state and screen state.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import feedmodels.TestDomainEnabledToggled
import org.galtalin.feed.domain.models.TimeFilter

internal fun FeedsComposeScreenViewModel.collectTimeFilterState(timeFilter: TestDomainEnabledToggled) {
    // Any filter other than TimeFilter.NOT counts as active and shows the time filter button.
    val hasActiveFilter = timeFilter.timeFilter != TimeFilter.NOT
    savedStateHandle.set("KEY_TIME_ACTIVE_STATE", hasActiveFilter)
    stateHolder.update { state ->
        state.copy(isFilterButtonVisibleTime = hasActiveFilter, dateRage = timeFilter)
    }
}
