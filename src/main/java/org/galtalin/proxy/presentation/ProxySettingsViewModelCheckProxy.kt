package org.galtalin.proxy.presentation

/** Checks the connection through the proxy; a failed check shows the failure warning. */
internal suspend fun ProxySettingsViewModel.checkProxy() {
    state.value = state.value.copy(checking = true, showConnectionFailureWarning = false)
    val connected = remoteDataSource.checkConnection()
    state.value = ProxySettingsState(checking = false, connected = connected, showConnectionFailureWarning = !connected)
}
