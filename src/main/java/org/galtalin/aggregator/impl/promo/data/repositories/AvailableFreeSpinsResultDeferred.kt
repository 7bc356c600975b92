/*
 * Loads free-spin placements for the account and the current game id, using the same retry and
 * cache scheme as the bonus loader. On success the mapped list replaces the free-spin cache and is
 * returned as a success. Cancellation and connection errors are rethrown. Any other error becomes
 * a failed Result, either at once when it is judged final or after the retry limit.
 */
package org.galtalin.aggregator.impl.promo.data.repositories

import java.net.ConnectException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import mappers.mapFreeSpins
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.utils.ext.isRetryable

internal suspend fun AggregatorPromoRepositoryImpl.availableFreeSpinsResultDeferred(
    accountId: Long
): Result<List<FreeSpinPlacement>> {
    // Client errors end the retries with a failure instead of being rethrown
    val throwOnClientError = false
    var count = 0
    while (true) {
        try {
            val response = remoteDataSource.service.value.getFreeSpins(
                token.token(),
                accountId,
                22,
                gameId.value().toString(),
                "application/vnd.xenvelop+json",
                {}
            ).value()
            // The same mapped list is stored in the cache and returned, so callers and the cache
            // see identical entries.
            val result = mapFreeSpins(response)
            with(localDataSource.freeSpinsCache) {
                clear()
                addAll(result)
            }
            return Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: ConnectException) {
            throw e
        } catch (e: Throwable) {
            if (throwOnClientError && e is ServerException && e.clientError) {
                throw e
            }
            // Server errors with a redirect or client-error status are final. Other exceptions are
            // final when they are not retryable.
            val implicitlyError = if (e is ServerException) {
                e.isRedirectCode() || e.clientError
            } else {
                !e.isRetryable()
            }
            // The counter is incremented before the limit check. Three failures lead to three
            // 3-second waits, and the fourth failure ends the loop.
            count++
            if (count > 3 || implicitlyError) {
                return Result.failure(e)
            }
            println("error ($count): $e")
            delay(3000L)
        }
    }
}
