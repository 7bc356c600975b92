/*
 * Push token sources for HMS and GMS; each getToken returns its service's token or null.
 */
package org.galtalin.services.mobile_services.impl.data.datasources

import android.content.Context

class HuaweiServiceDataSource(val context: Context) {
    suspend fun getToken(): String? = requestHuaweiPushToken()
}

class GmsServiceDataSource(val context: Context) {
    suspend fun getToken(): String? = requestGooglePushToken()
}
