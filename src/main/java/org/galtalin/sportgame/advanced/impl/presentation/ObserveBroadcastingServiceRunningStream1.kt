/*
 * Writes each service-running value into the state in stateHolder.b; update retries its copy if
 * another writer changed the state first.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update

internal suspend fun GameAdvancedViewModel.observeBroadcastingServiceRunningStream(
    isServiceRunning: Boolean,
) {
    stateHolder.b.update {
        it.copy(
            isServiceRunning = isServiceRunning
        )
    }
}
