/*
 * Gets an advertising id for the given mobile service, using the device id from
 * appSettingsProvider when tracking is limited and fallbackIdProvider when no id is available.
 */
package org.galtalin.services.advertising.impl.data.repositories

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.galtalin.onexcore.domain.models.MobileServices

internal suspend fun AdvertisingRepositoryImpl.getAdvertisingIdFor(mobileServiceType: MobileServices): String {
    val fallbackId = appSettingsProvider.deviceId()
    return try {
        val id = when (mobileServiceType) {
            MobileServices.HMS -> {
                val clientConfig = me.a_2.a(huaweiSource.context)
                // When the Boolean c is set, the device id is returned as is; a null b becomes
                // "-1", which is handled below.
                if (clientConfig.c) fallbackId else clientConfig.b ?: "-1"
            }

            MobileServices.GMS -> {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(gmsSource.context)
                // If the user limits ad tracking, the device id is used instead of the advertising
                // id.
                if (info.isLimitAdTrackingEnabled) fallbackId else info.id ?: "-1"
            }

            MobileServices.NONE -> fallbackIdProvider.fallbackId(fallbackId)
        }
        // A "-1" from either branch is replaced by the fallbackIdProvider result.
        if (id == "-1") fallbackIdProvider.fallbackId(fallbackId) else id
    } catch (e: Exception) {
        fallbackIdProvider.fallbackId(fallbackId)
    }
}
