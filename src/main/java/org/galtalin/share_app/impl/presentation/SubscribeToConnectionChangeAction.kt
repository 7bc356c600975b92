/*
 * Reacts to changes of the socket connection flag, then stores the new value in
 * viewModel.connected for the next call.
 */
package org.galtalin.share_app.impl.presentation

import org.galtalin.onexcore.utils.ext.cancelSafely

internal class SubscribeToConnectionChangeAction(
    private val viewModel: ShareAppByQrCodeViewModel,
) {
    fun run(newSocketConnected: Boolean) {
        val socketConnected = viewModel.connected
        if (!socketConnected && newSocketConnected) {
            viewModel.onConnectionRestored()
        } else if (!newSocketConnected && viewModel.currentState().items.isEmpty()) {
            viewModel.loadDataJob.cancelSafely()
            viewModel.onConnectionLost()
        }
        viewModel.connected = newSocketConnected
    }
}
