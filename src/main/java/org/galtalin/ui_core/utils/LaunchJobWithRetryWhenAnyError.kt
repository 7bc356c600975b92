/*
 * Runs the block in the given scope and retries it after any Exception until it completes, the
 * retry budget runs out (the last exception is then rethrown) or the scope is no longer active.
 * Before each retry it launches the optional callback on Dispatchers.Main, prints a line and
 * suspends for the delay.
 */
package org.galtalin.ui_core.utils

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun launchJobWithRetryWhenAnyError(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    retryCount: Int,
    doOnUiWhenError: (() -> Unit)?,
    from: String,
    retryDelayInSec: Long,
) {
    var retryNum = 0
    var isFinished = false

    // The first attempt always runs; retries only while the scope is still active
    do {
        try {
            scope.block()
            isFinished = true
        } catch (t: Exception) {
            // The count is compared before it is incremented, so retryCount 2 gives three
            // attempts. Failures one and two retry, and the third is rethrown; with 0, the first
            // failure is rethrown.
            if (retryNum++ >= retryCount) throw t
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
