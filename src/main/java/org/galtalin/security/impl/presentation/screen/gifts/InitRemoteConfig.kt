/*
 * Copies the segment control style from the remote config into the view model's state store.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import kotlinx.coroutines.flow.update

internal class InitRemoteConfig(
    private val viewModel: SecurityContainerViewModel,
) {

    suspend operator fun invoke() {
        viewModel.remoteConfigUseCase()
            .remoteConfig
            .segmentControlStyle
            .apply {
                // Inside apply, this is the segment control style, so the state copy gets it as
                // style.
                viewModel.stateStore.b.update { state ->
                    state.copy(style = this)
                }
            }
    }
}
