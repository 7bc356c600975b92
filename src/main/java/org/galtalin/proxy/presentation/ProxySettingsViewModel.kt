package org.galtalin.proxy.presentation

internal class ProxySettingsViewModel {

    /**
     * Apply and the failure-warning retry run the same proxy check.
     */
    private suspend fun onApplyClickCheck() {
        checkProxy()
    }

    private suspend fun onConnectionFailureWarningRetryCheck() {
        checkProxy()
    }
}
