/*
 * Fetches the share items through the view model's use case and stores them in the screen state.
 */
package org.galtalin.share_app.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import model.ShareAppState

internal class LoadDataAction(
    private val viewModel: ShareAppByQrCodeViewModel,
) {
    suspend fun run() {
        val data = viewModel.shareAppUseCase.invoke()
        // Atomically replaces the screen state.
        (viewModel.stateHolder.b as MutableStateFlow<ShareAppState>).update {
            // Items and loading=false go in one copy, so observers see both change together.
            it.copy(
                items = data,
                loading = false
            )
        }
    }
}
