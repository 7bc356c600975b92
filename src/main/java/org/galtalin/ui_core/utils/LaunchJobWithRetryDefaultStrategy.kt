/*
 * Runs a block until it succeeds, retrying failures up to retryCount times with a fixed pause of
 * retryDelayInSec seconds. A ServerException that reports a client error is rethrown at once. A
 * redirect is also rethrown at once, but only when isHandleRedirections is set.
 */
package org.galtalin.ui_core.utils

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.galtalin.onexcore.data.model.ServerException

internal suspend fun CoroutineScope.launchJobWithRetryDefaultStrategy(
    tryBlock: suspend CoroutineScope.() -> Unit,
    isHandleRedirections: Boolean,
    retryCount: Int,
    from: String,
    retryDelayInSec: Long,
) {
    var retr = 0
    while (true) {
        try {
            tryBlock()
            break
        } catch (e: Exception) {
            val isClientErrorCode: Boolean =
                (e as? ServerException)?.clientError ?: false
            val isRedirectCode: Boolean =
                isHandleRedirections && ((e as? ServerException)?.isRedirectCode ?: false)
            // Exceptions other than ServerException always count as retryable. With retryCount 1,
            // the first failure is retried and the second is rethrown.
            val isRetry = !isClientErrorCode && !isRedirectCode && retr < retryCount
            // Logged for every failure, including the one that is rethrown
            println("ALARM1 from $from // ${++retr} retry // delay ${retryDelayInSec} sec")
            if (isRetry) {
                delay(retryDelayInSec.seconds)
                if (!isActive) break
            } else throw e
        }
    }
}
