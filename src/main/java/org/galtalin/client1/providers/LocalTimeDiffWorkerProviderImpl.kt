/*
 * Holds a context and a time diff provider. start and forceStart each run their own helper,
 * passing it this provider.
 */
package org.galtalin.client1.providers

import android.content.Context
import timediff.TimeDiffProvider

class LocalTimeDiffWorkerProviderImpl(val context: Context, val timeDiffProvider: TimeDiffProvider) {
    suspend fun start() = LocalTimeDiffWorkerProviderImplStart1(this)()

    suspend fun forceStart() = LocalTimeDiffWorkerProviderImplForceStart1(this)()
}
