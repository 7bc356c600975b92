/*
 * Asks the remote service whether a connection works by calling check with checkUrl. The result is
 * true only for an HTTP 200 response whose body has a true check flag.
 */
package org.galtalin.proxy.data

import proxyapi.ProxySettingsApiService

internal class ProxySettingsRemoteDataSource(private val service: ProxySettingsApiService, val checkUrl: String) {
    suspend fun checkConnection(): Boolean = checkConnectionBody(service)

    private suspend fun checkConnectionBody(service: ProxySettingsApiService): Boolean {
        // Any failure counts as no connection
        return try {
            val response = service.check(checkUrl)
            response.takeIf {
                // A non-200 code, a null body or a null flag gives false.
                it.code() == 200
            }?.body()?.check ?: false
        } catch (e: Exception) {
            false
        }
    }
}
