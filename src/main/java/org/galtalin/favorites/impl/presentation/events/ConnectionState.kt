/*
 * Turns each boolean from the provider's observe stream into a ConnectionState.
 */
package org.galtalin.favorites.impl.presentation.events

import kotlinx.coroutines.flow.map
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider

internal data class ConnectionState(val isConnected: Boolean)

internal fun InternetConnectionProvider.connectionState() = observe().map { ConnectionState(it) }
