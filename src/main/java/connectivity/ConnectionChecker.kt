/*
 * True only when the connectivity service and an active network both exist and that network is
 * connected.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager

class ConnectionChecker(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean =
        context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
}
