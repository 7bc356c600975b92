/*
 * Starts Huawei SMS reading, first unregistering any current receiver.
 */
package org.galtalin.services.mobile_services.impl.data.datasources

import com.huawei.hms.support.sms.ReadSmsManager
import kotlinx.coroutines.flow.FlowCollector
import kv6.c_2
import mn.o_2

internal suspend fun HuaweiSmsDataSource.startSmsStream(collector: FlowCollector<*>) {
    unregisterSmsReceiver()
    // The callbacks passed to c and b come from c_2 and o_2.
    ReadSmsManager.start(context).c(c_2(this, 16))
        .b(o_2(16))
}
