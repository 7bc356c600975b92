/*
 * Proxy screen state: check running, last result, warning; all start false.
 */
package org.galtalin.proxy.presentation

internal data class ProxySettingsState(
    val checking: Boolean = false,
    val connected: Boolean = false,
    val showConnectionFailureWarning: Boolean = false,
)
