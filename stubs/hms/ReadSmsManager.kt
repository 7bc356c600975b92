// Stand-in for Huawei HMS's SMS reader: starting it succeeds unless a test marks the service as
// unavailable; the SMS itself arrives as the reader's broadcast.
package com.huawei.hms.support.sms

import android.content.Context
import com.huawei.hmf.tasks.Task

object ReadSmsManager {
    var available = true

    fun start(context: Context): Task<Void?> =
        if (available) Task(null, null) else Task(null, IllegalStateException("SMS reader unavailable"))
}
