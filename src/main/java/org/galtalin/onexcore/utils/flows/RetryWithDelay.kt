/*
 * Built on retryWhen, whose attempt index starts at 0. With times = 2 the flow runs at most three
 * times, and the log shows retries 1 and 2. Cancellation is never retried.
 */
package org.galtalin.onexcore.utils.flows

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

/** Restarts the flow up to [times] times, [delaySec] seconds after each failure. */
fun <T> Flow<T>.retryWithDelay(name: String, times: Int, delaySec: Long): Flow<T> =
    retryWhen { cause, attempt ->
        if (cause is CancellationException || attempt >= times) return@retryWhen false
        println("ALARM1 from $name // ${attempt + 1} retry // delay $delaySec sec")
        delay(delaySec.seconds)
        true
    }
