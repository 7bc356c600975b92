/*
 * Reacts to connection updates by restarting the grid pipeline, unless dataState already holds
 * Content.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

import androidx.lifecycle.viewModelScope
import org.galtalin.ui_core.utils.launchSafe

internal class ObserveConnectionCollector(
    private val viewModel: CyberCalendarDaysOfWeekViewModel,
) {
    public suspend operator fun invoke(connected: Boolean) {
        if (viewModel.dataState.value is Content) return

        // Clearing lastDateModel lets GenerateGridStateCollector handle the next date even if it
        // repeats, and Loading allows its data request.
        viewModel.lastDateModel = null
        viewModel.dataState.value = Loading

        viewModel.viewModelScope.launchSafe(
            onError = DaysOfWeekErrorHandler(viewModel, 1),
            dispatcher = viewModel.dispatchers.io
        ) {
            GenerateGridStateAction(viewModel = viewModel)()
        }
    }
}
