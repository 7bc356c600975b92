/*
 * Handles each header emission. If the header is loaded but its status is not live, it schedules
 * observeHeaderStateJob to run 30 seconds later, which cancels the remote header update job. It
 * then maps the loaded header, together with coreHeaderModel and the resource manager, into a
 * summary and stores it as the state's event. Emissions that are not HeaderLoaded change nothing.
 */
package org.galtalin.statistic.fight_statistic.presentatiton.viewmodel

import androidx.lifecycle.viewModelScope
import header.HeaderLoaded
import header.HeaderState
import header.LiveStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import mapper.mapHeader
import org.galtalin.statistic.statistic_core.domain.models.CoreHeaderModel
import org.galtalin.ui_core.utils.launchWithDelay
import uimodel.FightStatisticUiState
import java.util.concurrent.TimeUnit

internal suspend fun FightStatisticViewModel.observeHeaderState(
    header: HeaderState,
    coreHeaderModel: CoreHeaderModel
) {
    if (header is HeaderLoaded) {
        // Every non-live loaded emission schedules its own delayed cancellation, so repeated
        // emissions start several timers. A cancelAndJoin on a job that is already finished
        // returns at once.
        if (!(header.data.status is LiveStatus)) {
            // Stops the remote header updates after 30 seconds
            viewModelScope.launchWithDelay(
                delay = 30L,
                timeUnit = TimeUnit.SECONDS,
                block = {
                    observeHeaderStateJob(this)
                }
            )
        }
    }
    // This runs for every loaded header, live or not, so the summary shown stays current while the
    // remote updates continue.
    if (header is HeaderLoaded) {
        val summaryModel = mapHeader(
            header,
            coreHeaderModel,
            this.resourceManager
        )
        (this.stateHolder.b as MutableStateFlow<FightStatisticUiState>).update { model ->
            model.copy(event = summaryModel)
        }
    }
}
