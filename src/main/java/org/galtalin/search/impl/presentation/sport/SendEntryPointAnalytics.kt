/*
 * Reports how the search screen was opened. It picks an analytics entry point type from the
 * container settings and emits it as an EntryPointEvent through the event card delegate, naming
 * SportSearchFragment as the container.
 */
package org.galtalin.search.impl.presentation.sport

import cardevents.EntryPointEvent
import org.galtalin.analytics.domain.AnalyticsEventModel
import org.galtalin.betting.event_card.presentation.delegates.udf.EventCardUdfDelegate
import org.galtalin.search.api.models.GlobalSearchContainerSettings

internal suspend fun SportSearchViewModel.sendEntryPointAnalytics() {
    // Only FromBetSlip maps to SearchInCoupon. Any other container setting falls back to the plain
    // Search entry point.
    val selectedSport: AnalyticsEventModel.EntryPointType = when (containerSettings.get()) {
        is GlobalSearchContainerSettings.FromBetSlip -> AnalyticsEventModel.EntryPointType.SearchInCoupon()
        else -> AnalyticsEventModel.EntryPointType.Search()
    }

    val entryPointEvent = EntryPointEvent(
        containerName = SportSearchFragment::class.java.simpleName,
        entryPointType = selectedSport,
    )
    (_eventCardDelegate as EventCardUdfDelegate).emit(entryPointEvent)
}
