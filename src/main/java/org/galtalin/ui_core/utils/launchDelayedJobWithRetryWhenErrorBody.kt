/*
 * Runs block, and on an exception either rethrows it or waits and tries again until block
 * completes. An exception that is an instance of any class in listOfSkipException is rethrown at
 * once. Before each retry, doOnUiWhenError is launched on the main dispatcher without waiting for
 * it, and the attempt is logged. The loop stops quietly if the scope is no longer active after the
 * delay.
 */
package org.galtalin.ui_core.utils

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun launchDelayedJobWithRetryWhenErrorBody(
    coroutineScope: CoroutineScope,
    listOfSkipException: List<Class<out Exception>>,
    retryCount: Int,
    retryDelayInSec: Long,
    doOnUiWhenError: (() -> Unit)?,
    from: String,
    block: suspend CoroutineScope.() -> Unit
) {
    var retryAttempt = 0
    while (true) {
        try {
            block.invoke(coroutineScope)
            break
        } catch (exception: Exception) {
            val shouldSkipRetry = listOfSkipException.any { it.isInstance(exception) }
            // The post-increment compares the old count, so block runs at most retryCount + 1
            // times; with retryCount 2, failures one and two retry and the third is rethrown.
            if (retryAttempt++ < retryCount && !shouldSkipRetry) {
                if (doOnUiWhenError != null) {
                    // Notify the UI about the failure on the main thread
                    coroutineScope.launch(Dispatchers.Main) {
                        doOnUiWhenError.invoke()
                    }
                }

                println("ALARM1 from $from // $retryAttempt retry // delay ${retryDelayInSec} sec")

                delay(TimeUnit.SECONDS.toMillis(retryDelayInSec))
                if (!coroutineScope.isActive) return
            } else {
                throw exception
            }
        }
    }
}
