package org.galtalin.onexcore.retry

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import org.galtalin.onexcore.retry.exception.CacheExpiredException
import org.galtalin.onexcore.utils.ext.isRetryable

/**
 * A flow that loads the answer [T] to a request [REQ], caches it with its time, emits it mapped to
 * [P], and loads again once the cache has expired. Loads that fail with a retryable error are
 * retried up to [retryCount] times, [defaultRetryDelay] apart.
 */
class RepeatableFlowRetryImpl<REQ, T, P>(
    val cacheExpirationMs: Duration,
    val additionalDelay: Duration,
    private val retryCount: Int,
    private val load: suspend (REQ) -> T,
    private val map: (T) -> P,
) {
    val cache = Cache<T>()

    fun flow(request: REQ): Flow<P> {
        var errorRetries = 0L
        return flow {
            val value = cache.stateFlow.value?.first
                ?: load(request).also { cache.stateFlow.value = it to System.currentTimeMillis() }
            emit(map(value))
            launchCacheExpirationTimeout()
        }.retryWhen { cause, _ ->
            when {
                cause is CacheExpiredException -> {
                    errorRetries = 0L
                    true
                }
                errorRetries < retryCount && cause.isRetryable() -> {
                    errorRetries++
                    delay(defaultRetryDelay)
                    true
                }
                else -> false
            }
        }
    }

    class Cache<T> {
        val stateFlow = MutableStateFlow<Pair<T, Long>?>(null)
    }
}
