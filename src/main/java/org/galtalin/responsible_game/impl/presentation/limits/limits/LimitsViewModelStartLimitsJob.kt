/*
 * Puts the state into Loading, then fetches and updates the limits.
 */
package org.galtalin.responsible_game.impl.presentation.limits.limits

import kotlinx.coroutines.flow.update

internal suspend fun LimitsViewModel.startLimitsJob() {
    state.update { LimitsState.Loading }
    getAndUpdateLimits()
}
