/*
 * Device identity helpers: the raw ANDROID_ID from system settings, and a UUID derived from it.
 */
package org.galtalin.services.advertising.impl.data.repositories

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID
import org.galtalin.services.mobile_services.impl.data.datasources.GmsServiceDataSource
import org.galtalin.services.mobile_services.impl.data.datasources.HuaweiServiceDataSource

/** The advertising id of the device's mobile services, or a value made from the device id. */
class AdvertisingRepositoryImpl(
    internal val appSettingsProvider: DeviceIdProvider,
    internal val huaweiSource: HuaweiServiceDataSource,
    internal val gmsSource: GmsServiceDataSource,
    internal val fallbackIdProvider: FallbackIdProvider,
)

class DeviceIdProvider(private val context: Context) {
    /**
     * A missing ANDROID_ID becomes an empty string.
     */
    @SuppressLint("HardwareIds")
    fun deviceId(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}

/**
 * Makes a name-based version 3 UUID of the UTF-8 bytes, so the same device id always gives the
 * same value.
 */
class FallbackIdProvider {
    fun fallbackId(deviceId: String): String = UUID.nameUUIDFromBytes(deviceId.toByteArray()).toString()
}
