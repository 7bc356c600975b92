/*
 * Records the new connection flag, publishes a connection-state update, and reloads with the saved
 * request only when connected.
 */
package org.galtalin.promotions.paymentconsultant.presentation

internal suspend fun PaymentConsultantViewModel.subscribeToConnectionState(isConnectionToggled: Boolean) {
    isConnected = isConnectionToggled

    uiState.value = PaymentConsultantState.ConnectionStateUpdate(connectionInfo, isConnectionToggled)

    if (isConnectionToggled) {
        reload(reloadRequest)
    }
}
