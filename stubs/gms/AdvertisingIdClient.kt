// Stand-in for Google Play services' advertising-id client: the device's advertising id (made once
// per install) and its limit-ad-tracking switch, which a test may set.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    var advertisingId: String? = UUID.randomUUID().toString()
    var limitAdTracking = false

    fun getAdvertisingIdInfo(context: Context): Info = Info(advertisingId, limitAdTracking)
}
