/*
 * Collects SMS texts: SmsBroadcastReceiver, built with this source, is registered for the HMS
 * read-SMS action. Texts given to smsCodeListener go into a shared flow. observeSmsCodes relays
 * that flow after starting the stream for each collector.
 */
package org.galtalin.services.mobile_services.impl.data.datasources

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/** Reads the confirmation SMS through the HMS SMS reader. */
class HuaweiSmsDataSource(val context: Context) {
    fun interface SmsCodeListener {
        fun onSmsCode(message: String)
    }

    /**
     * No replay: codes arriving with no collector are lost, and tryEmit drops a code when the 8
     * extra slots are full.
     */
    private val smsCodes = MutableSharedFlow<String>(extraBufferCapacity = 8)
    private var receiver: SmsBroadcastReceiver? = null
    val smsCodeListener = SmsCodeListener { smsCodes.tryEmit(it) }

    /** The texts of the SMS messages that arrive while it is collected. */
    fun observeSmsCodes(): Flow<String> = flow {
        startSmsStream(this)
        emitAll(smsCodes)
    }.catch { onSmsStreamError(this, it) }

    fun registerSmsReceiver() {
        // Unregistering first keeps at most one receiver registered by this source.
        unregisterSmsReceiver()
        receiver = SmsBroadcastReceiver(this).also {
            ContextCompat.registerReceiver(context, it, IntentFilter(SMS_ACTION), ContextCompat.RECEIVER_EXPORTED)
        }
    }

    fun unregisterSmsReceiver() {
        receiver?.let(context::unregisterReceiver)
        // Cleared so that a second unregister call does nothing.
        receiver = null
    }

    companion object {
        const val SMS_ACTION = "com.huawei.hms.support.sms.common.ReadSmsConstant.READ_SMS_BROADCAST_ACTION"
    }
}
