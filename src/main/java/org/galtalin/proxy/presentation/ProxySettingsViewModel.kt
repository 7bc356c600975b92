/*
 * Holds the state of the proxy settings screen, starting from a default ProxySettingsState. An
 * apply click and a retry after a connection-failure warning both launch the same checkProxy call
 * in viewModelScope.
 */
package org.galtalin.proxy.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.proxy.data.ProxySettingsRemoteDataSource

internal class ProxySettingsViewModel(internal val remoteDataSource: ProxySettingsRemoteDataSource) : ViewModel() {
    /**
     * The flow is mutable and internal, so any code in the module can replace the state directly.
     */
    internal val state = MutableStateFlow(ProxySettingsState())

    fun onApplyClick() {
        // Each click launches its own coroutine, and earlier ones are not cancelled. Repeated
        // clicks can therefore run checks at the same time.
        viewModelScope.launch { onApplyClickCheck() }
    }

    fun onConnectionFailureWarningRetry() {
        viewModelScope.launch { onConnectionFailureWarningRetryCheck() }
    }

    private suspend fun onApplyClickCheck() {
        checkProxy()
    }

    private suspend fun onConnectionFailureWarningRetryCheck() {
        checkProxy()
    }
}
