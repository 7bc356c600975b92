/*
 * Ignores the collector it receives and only calls observeConnection on the view model.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveDataStateCollector(
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
) {
    public suspend operator fun invoke(collector: FlowCollector<*>) {
        viewModel.observeConnection()
    }
}
