/*
 * Unregisters the SMS receiver on stream error; the collector and throwable go unused.
 */
package org.galtalin.services.mobile_services.impl.data.datasources

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun HuaweiSmsDataSource.onSmsStreamError(collector: FlowCollector<*>, e: Throwable) {
    unregisterSmsReceiver()
}
