/*
 * Writes each service-running-off value into the state in stateHolder.b, leaving every other field
 * of the copied state unchanged.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update

internal suspend fun GameAdvancedViewModel.observeBroadcastingServiceRunningOffStream(
    isServiceRunningOff: Boolean,
) {
    stateHolder.b.update {
        it.copy(
            isServiceRunningOff = isServiceRunningOff
        )
    }
}
