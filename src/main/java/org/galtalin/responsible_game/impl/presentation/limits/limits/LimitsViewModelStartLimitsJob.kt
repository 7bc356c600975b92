package org.galtalin.responsible_game.impl.presentation.limits.limits

import kotlinx.coroutines.flow.update

internal suspend fun LimitsViewModel.startLimitsJob() {
    getAndUpdateLimits()
    // The state becomes Loading only after getAndUpdateLimits returns.
    state.update { LimitsState.Loading }
}
