/*
 * Handles Huawei SMS-read broadcasts. A status code of 0 passes the message text to the data
 * source's smsCodeListener, and a code of 15 unregisters the receiver through that same
 * HuaweiSmsDataSource.
 */
package org.galtalin.services.mobile_services.impl.data.datasources

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.huawei.hms.support.api.client.Status

class SmsBroadcastReceiver(val dataSource: HuaweiSmsDataSource) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts that have no extras are ignored.
        val extras = intent.extras ?: return
        // Up to API 33 this uses the untyped getParcelable; above API 33 it uses the typed
        // overload.
        val status: Status? = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelable("com.huawei.hms.auth.api.phone.EXTRA_STATUS")
        } else {
            extras.getParcelable("com.huawei.hms.auth.api.phone.EXTRA_STATUS", Status::class.java)
        }
        // A missing status gives a null code, and unmatched codes fall through with no effect.
        when (status?.statusCode) {
            0 -> {
                // A message that is absent or null is skipped.
                extras.getString("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE", null)?.let { smsMessage ->
                    dataSource.smsCodeListener.onSmsCode(smsMessage)
                }
            }
            15 -> {
                dataSource.unregisterSmsReceiver()
            }
        }
    }
}
