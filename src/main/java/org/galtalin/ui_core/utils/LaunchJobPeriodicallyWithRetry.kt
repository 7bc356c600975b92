/*
 * Waits initialDelayInSec, then runs the block and pauses durationInSec after each success while
 * the scope is active. A failing run is retried up to retryCount times, with retryDelayInSec
 * between tries. An exception that matches a class in listOfSkipException is rethrown at once, as
 * is one that exhausts the retries, and that ends the whole loop.
 */
package org.galtalin.ui_core.utils

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.launchJobPeriodicallyWithRetry(
    initialDelayInSec: Long,
    block: suspend CoroutineScope.() -> Unit,
    listOfSkipException: List<Class<out Exception>>,
    retryCount: Int,
    from: String,
    retryDelayInSec: Long,
    durationInSec: Long,
) {
    delay(TimeUnit.SECONDS.toMillis(initialDelayInSec))
    while (isActive) {
        // The retry counter starts from zero for each periodic run.
        var retr = 0
        while (true) {
            try {
                block()
                break
            } catch (e: Exception) {
                val isSkip: Boolean =
                    listOfSkipException.any { exceptionClassFromList ->
                        exceptionClassFromList.isInstance(e)
                    }
                // With retryCount 2, the first two failures are retried and the third is rethrown.
                val isRetry = !isSkip && retr < retryCount
                // Logged for every failure, including the one that is rethrown
                println("ALARM1 from $from // ${++retr} retry // delay ${retryDelayInSec} sec")
                if (isRetry) {
                    delay(TimeUnit.SECONDS.toMillis(retryDelayInSec))
                    if (!isActive) break
                } else throw e

            }
        }
        delay(TimeUnit.SECONDS.toMillis(durationInSec))
    }
}
