// Stand-in for Huawei HMS's advertising-id client: the id (b) and the limit-tracking switch (c),
// which a test may set.
package me

import android.content.Context
import java.util.UUID

object a_2 {
    class Info(val b: String?, val c: Boolean)

    var advertisingId: String? = UUID.randomUUID().toString()
    var limitAdTracking = false

    fun a(context: Context): Info = Info(advertisingId, limitAdTracking)
}
