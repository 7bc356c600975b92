/*
 * Records a gained connection in the landscape zone state; false is ignored, so this handler only
 * ever sets isConnected to true.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.landscape

import kotlinx.coroutines.flow.update

class BroadcastingZoneLandscapeObserveConnection(
    private val viewModel: BroadcastingZoneLandscapeViewModel,
) {

    suspend operator fun invoke(isConnected: Boolean) {
        if (isConnected) {
            viewModel.state.update {
                it.copy(
                    isConnected = true,
                )
            }
        }
    }
}
