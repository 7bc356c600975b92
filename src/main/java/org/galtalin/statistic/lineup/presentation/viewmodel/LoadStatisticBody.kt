/*
 * Loads the line-up statistics for the view model's game, optionally showing a loading state while
 * the request runs, then stores the result as loaded with no error.
 */
package org.galtalin.statistic.lineup.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import lineupdomain.LineUpRepositoryImpl
import lineupui.LineUpUiState
import org.galtalin.ui_core.utils.launchJob

internal suspend fun LineUpNewViewModel.loadStatisticBody(
    withShimmer: Boolean, shimmerJob: Ref.ObjectRef<Job?>
) {
    if (withShimmer) {
        // start shimmers
        shimmerJob.element = launchJob(viewModelScope) {
            updateState { it.copy(isLoading = true, isError = false) }
        }
    }



    // If this call throws, neither the cancel nor the state update below runs.
    val model = (lineUpRemote as LineUpRepositoryImpl).remoteDataSource.loadLineUp(gameId, true)

    // The element is null when no shimmer was started, so the cancel is skipped.
    shimmerJob.element?.cancel()

    (stateHolder.b as MutableStateFlow<LineUpUiState>).update {
        it.copy(isLoading = false, isError = false, statistic = model)
    }
}
