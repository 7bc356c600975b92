/*
 * Waits out the remaining cache lifetime, then clears the cache and fails with
 * CacheExpiredException.
 */
package org.galtalin.onexcore.retry

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import org.galtalin.onexcore.retry.exception.CacheExpiredException

internal suspend fun <REQ, T, P> RepeatableFlowRetryImpl<REQ, T, P>.launchCacheExpirationTimeout() {
    // The timestamp is the pair's second value; calling this before anything is cached throws
    // IllegalStateException.
    val timerFrom = cache.stateFlow.value?.second ?: error("Cache timestamp must be initialized.")
    // E.g. expiration 60 s, stored 20 s ago, additionalDelay 1 s: this waits 41 s.
    delay(
        cacheExpirationMs - (System.currentTimeMillis().toDuration(
            DurationUnit.MILLISECONDS
        ) - timerFrom.toDuration(
            DurationUnit.MILLISECONDS
        )) + additionalDelay
    )
    cache.stateFlow.value = null
    throw CacheExpiredException()
}
