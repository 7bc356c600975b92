/*
 * Streams popular cyber games for the line feed and maps each emitted result to a LineContentState
 * for the view model. A profile value for the current geo region is fetched first, and the
 * collecting job is kept in cyberPopularLineJob. Non-empty data is shown and cancels any pending
 * retry, while empty data shows Empty. On failure, the update waits for an active data load, or a
 * single retry is scheduled. An exception thrown by the flow ends in Error.
 */
package org.galtalin.top.dynamic.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.ui_core.utils.launchWithErrorHandler
import org.galtalin.uikit.utils.cancelSafely
import topmodel.ContentState
import topmodel.Empty
import topmodel.Error
import topmodel.FailedWithDataState
import topmodel.LineContentState

internal suspend fun DynamicTopViewModel.loadCyberPopularLine() {
    // The first argument false ties this block to the line feed; the live variant passes true.
    val withAggregator = profileScenario.getProfileInfo(
        false,
        geoRegionUseCase.getGeoRegion().regionId
    )
    // Collection runs on viewModelScope with the background dispatcher, so it stops when the view
    // model is cleared.
    cyberPopularLineJob = topCyberPopularGamesScenario(
        FeedKind.LINE,
        withAggregator,
        currentState().settings.streamEnabled,
        currentState().settings.bettingDisabled
    ).onEach {
        updateContentState(
            it.getOrNull()?.let { data ->
                if (data.isEmpty()) {
                    LineContentState(Empty)
                } else {
                    // Once fresh data arrives, a scheduled reload is no longer needed.
                    cyberPopularLineRetryJob.cancelSafely()

                    LineContentState(ContentState, data)
                }
            } ?: run {
                // A running data load will deliver the block state itself
                if (
                    dataLoadingJob?.isActive == true
                ) {
                    // Returning here skips updateContentState, so the block keeps its current
                    // state until that load finishes.
                    return@onEach
                }

                if (
                    dataLoadingJob?.isActive != true
                    && cyberPopularLineRetryJob?.isActive != true
                ) {
                    // The retry starts only when none is running, so repeated failures do not
                    // stack reloads.
                    cyberPopularLineRetryJob = asyncLoadData { reloadCyberPopularLine() }
                }

                // Already shown items stay visible after a failure; for example, 5 cached items
                // give FailedWithDataState with those 5, and none give Error.
                if (currentState().cyberPopularLine.items.isEmpty()) {
                    LineContentState(Error)
                } else {
                    LineContentState(
                        FailedWithDataState,
                        currentState().cyberPopularLine.items
                    )
                }
            }
        )
    }.launchWithErrorHandler(
        scope = viewModelScope.plus(coroutineDispatchers.background),
        onError = {
            updateContentState(LineContentState(Error))
        }
    )
}
