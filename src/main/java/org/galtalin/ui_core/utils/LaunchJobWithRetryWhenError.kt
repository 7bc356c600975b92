/*
 * Runs the same retry loop as the any-error variant, but an exception that is an instance of any
 * listed class is rethrown at once, whatever retries remain. Other exceptions are retried up to
 * retryCount times, each retry preceded by the optional Main-dispatcher callback, a printed line
 * and the delay, while the scope stays active.
 */
package org.galtalin.ui_core.utils

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun launchJobWithRetryWhenError(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    listOfSkipException: List<Class<out Exception>>,
    retryCount: Int,
    doOnUiWhenError: (() -> Unit)?,
    from: String,
    retryDelayInSec: Long
) {
    var retryNum = 0
    var isFinished = false

    // The first attempt always runs; retries only while the scope is still active
    do {
        try {
            scope.block()
            isFinished = true
        } catch (t: Exception) {
            // This is true when the exception is an instance of some listed class or a subclass of
            // one. An empty list yields false, so every exception is then retried.
            val isSkipped = listOfSkipException.firstOrNull { it.isInstance(t) }?.isInstance(t) ?: false
            // The count is tested before incrementing, so retryCount 2 allows three attempts in
            // all, while a listed exception ends the loop on its first occurrence.
            if (retryNum++ >= retryCount || isSkipped)  {
                throw t
            }
            doOnUiWhenError?.let { doOnUiWhenError ->
                scope.launch(Dispatchers.Main) {
                    doOnUiWhenError.invoke()
                }
            }
            println("ALARM1 from $from // $retryNum retry // delay $retryDelayInSec sec")
            delay(TimeUnit.SECONDS.toMillis(retryDelayInSec))
        }
    } while (!isFinished && scope.isActive)
}
