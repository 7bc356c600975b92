package org.galtalin.cyber.section.impl.championships.regular.presentation.main

/**
 * Collector for eventsRefresh flow.
 * Triggers refresh of the championship events.
 */
internal class EventsRefreshCollector(
    private val viewModel: CyberChampMainViewModel
) {
    suspend operator fun invoke(needRefresh: Boolean) {
        // A false value does nothing; only a true emission triggers a refresh.
        if (needRefresh) {
            with(viewModel) {
                eventsRefreshDelegate.refresh()
            }
        }
    }
}
