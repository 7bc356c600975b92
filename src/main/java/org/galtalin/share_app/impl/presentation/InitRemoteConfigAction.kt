/*
 * Copies the remote config's segment control style into the screen state, leaving all other state
 * fields as they were.
 */
package org.galtalin.share_app.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import model.ShareAppState
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCaseImpl

internal class InitRemoteConfigAction(
    private val viewModel: ShareAppByQrCodeViewModel,
) {
    fun run() {
        // Precondition: remoteConfigUseCase must be a GetRemoteConfigUseCaseImpl, or the cast
        // throws.
        val styleModel = (viewModel.remoteConfigUseCase as GetRemoteConfigUseCaseImpl).invoke().settings.segmentControlStyle
        // Atomically replaces the screen state.
        (viewModel.stateHolder.b as MutableStateFlow<ShareAppState>).update { state ->
            state.copy(
                segmentStyle = styleModel
            )
        }
    }
}
