/*
 * On failure, cancels the view model's connection, selected-data and data jobs, each only when it
 * is present and still active; the throwable is not inspected.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveDataStateErrorHandler(
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
) {
    public suspend operator fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
        viewModel.connectionJob?.run { if (isActive) cancel() }
        viewModel.selectedDataJob?.run { if (isActive) cancel() }
        viewModel.dataJob?.run { if (isActive) cancel() }
    }
}
