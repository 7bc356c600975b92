/*
 * Sets buttonEnabled to true in the view model's screen state, leaving every other field of the
 * state unchanged.
 */
package org.galtalin.share_app.impl.presentation

import model.ShareAppState

internal class EnableButtonWithDelayAction(
    private val viewModel: ShareAppByQrCodeViewModel,
) {
    fun run() {
        viewModel.updateState { state -> enableButton(state) }
    }

    private companion object {
        private fun enableButton(state: ShareAppState) = state.copy(
            buttonEnabled = true
        )
    }
}
