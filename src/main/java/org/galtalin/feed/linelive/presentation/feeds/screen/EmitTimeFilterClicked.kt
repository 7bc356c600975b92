/*
 * Sends a TimeFilterSelected action that carries the current filter and a period type chosen by
 * isUntil24Hours.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import feedsscreen.TimeFilterSelected
import org.galtalin.feed.presentation.models.TimeFilterPeriodType

internal suspend fun FeedsComposeScreenViewModel.emitTimeFilterClicked() {
    sendAction(
        TimeFilterSelected(
            selectedFilter = currentState().timeFilter,
            periodType = if (isUntil24Hours()) {
                TimeFilterPeriodType.UNTIL_24_HOURS
            } else {
                TimeFilterPeriodType.HOURS_AND_CUSTOM
            }
        )
    )
}
