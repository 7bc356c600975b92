/*
 * Turns default-network callbacks from ConnectivityManager into a Boolean flow. observe builds a
 * callbackFlow that sends the current state, registers the callback, and unregisters it when
 * collection stops. Its output is deduplicated, passed through debounceFalseState with
 * transformLatest, which cancels the previous transform on each new value, and deduplicated again.
 * Every other accessor calls observe anew, so each collector registers its own callback.
 */
package org.galtalin.ui_core.utils.internet

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

/**
 * Watches the device's default network through [ConnectivityManager]. The flows emit the current
 * state first, then each change; a loss is reported only once it has lasted 500 ms.
 */
class InternetConnectionProvider(context: Context) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The opt-in is needed because transformLatest is marked experimental.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observe(): Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(true)
            }

            override fun onLost(network: Network) {
                // Reads the active network again instead of sending false, since another network
                // may still be connected.
                trySend(currentState())
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                trySend(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            }
        }
        // Sent before registering, so a collector gets a value even if no callback fires.
        trySend(currentState())
        connectivityManager.registerDefaultNetworkCallback(callback)
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
        .transformLatest { debounceFalseState(it) }
        .distinctUntilChanged()

    fun isConnected(): Flow<Boolean> = observe()

    fun connectionStateFlow(): Flow<Boolean?> = observe()

    val isConnectedFlow: Flow<Boolean> get() = observe()

    fun observeConnection(): Flow<Boolean> = observe()

    operator fun invoke(): Flow<Boolean> = observe()

    @Suppress("DEPRECATION")
    private fun currentState(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
