/*
 * Reacts to connectivity: offline puts an error view into the state, while online shows loading
 * and restarts the limits job.
 */
package org.galtalin.responsible_game.impl.presentation.limits.limits

import kotlinx.coroutines.flow.update

import lottie.getLottieConfig

import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet

import resources.Strings

internal suspend fun LimitsViewModel.observeConnection(connected: Boolean) {
    if (!connected) {
        state.update {
            LimitsState.Error(
                errorUiModel = lottieEmptyConfigFactory.getLottieConfig(
                    LottieSet.ERROR,
                    Strings.data_retrieval_error
                )
            )
        }
        return
    }

    state.emit(LimitsState.Loading)
    // Restarts only when no job exists or it has finished, so a running load is not duplicated.
    if (job == null || job?.isActive == false) {
        restartLimitsJob()
    }
}
