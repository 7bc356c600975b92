/*
 * Does the same work as the line block, but for the live feed and LiveContentState, with its jobs
 * kept in cyberPopularLiveJob and cyberPopularLiveRetryJob. Each emission from
 * topCyberPopularGamesScenario becomes Empty, ContentState with the data, Error, or
 * FailedWithDataState with the previous live items. Failures lead to at most one running reload.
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
import topmodel.LiveContentState

internal suspend fun DynamicTopViewModel.loadCyberPopularLive() {
    // Passing true selects the live-side profile value for the current geo region.
    val withAggregator = profileScenario.getProfileInfo(
        true,
        geoRegionUseCase.getGeoRegion().regionId
    )
    // The flow reads streamEnabled and bettingDisabled once, when it is built, so a later settings
    // change needs a new call.
    cyberPopularLiveJob = topCyberPopularGamesScenario(
        FeedKind.LIVE,
        withAggregator,
        currentState().settings.streamEnabled,
        currentState().settings.bettingDisabled
    ).onEach {
        updateContentState(
            it.getOrNull()?.let { data ->
                if (data.isEmpty()) {
                    LiveContentState(Empty)
                } else {
                    // Live data arrived, so any pending live reload is cancelled.
                    cyberPopularLiveRetryJob.cancelSafely()

                    LiveContentState(ContentState, data)
                }
            } ?: run {
                // A running data load will deliver the block state itself
                if (
                    dataLoadingJob?.isActive == true
                ) {
                    // The active general load will deliver this block's state, so this emission is
                    // dropped.
                    return@onEach
                }

                if (
                    dataLoadingJob?.isActive != true
                    && cyberPopularLiveRetryJob?.isActive != true
                ) {
                    // The handle is stored so that later failures can see that a reload is already
                    // running.
                    cyberPopularLiveRetryJob = asyncLoadData { reloadCyberPopularLive() }
                }

                // An empty previous list means nothing to fall back on, so Error is shown instead
                // of stale items.
                if (currentState().cyberPopularLive.items.isEmpty()) {
                    LiveContentState(Error)
                } else {
                    LiveContentState(
                        FailedWithDataState,
                        currentState().cyberPopularLive.items
                    )
                }
            }
        )
    }.launchWithErrorHandler(
        scope = viewModelScope.plus(coroutineDispatchers.background),
        onError = { updateContentState(LiveContentState(Error)) }
    )
}
