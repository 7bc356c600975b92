/*
 * Wraps a ConnectionChecker built from the given context and reports whether the network is
 * currently connected.
 */
package org.galtalin.prophylaxis.impl.prophylaxis.presentation

import android.content.Context
import connectivity.ConnectionChecker

class NetworkConnectionUtil(context: Context) {
    private val connectionChecker = ConnectionChecker(context)

    fun isNetworkAvailable(): Boolean = connectionChecker.isConnected()
}
