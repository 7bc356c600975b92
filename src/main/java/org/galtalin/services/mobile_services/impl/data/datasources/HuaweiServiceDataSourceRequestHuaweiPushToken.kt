/*
 * Requests an HCM push token for the app id read from "client/app_id". If any step throws, it
 * returns an empty string.
 */
package org.galtalin.services.mobile_services.impl.data.datasources

import com.huawei.hms.aaid.HmsInstanceId

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun HuaweiServiceDataSource.requestHuaweiPushToken(): String {
    return try {
        val agConnectService = xj.e_2().a(context)
        val appId = agConnectService.b("client/app_id")
        HmsInstanceId.getInstance(context).getToken(appId, "HCM")
    } catch (e: Exception) {
        ""
    }
}
