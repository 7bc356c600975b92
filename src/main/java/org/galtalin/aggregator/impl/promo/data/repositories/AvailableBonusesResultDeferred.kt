/*
 * Fetches the account's available bonuses with limited retries and returns the outcome as a Result
 * instead of throwing for most errors. Each attempt calls the remote service, maps the response,
 * replaces the local bonus cache with the new list and returns success. Cancellation and
 * connection failures propagate to the caller. Other errors either end the loop with a failure or
 * wait three seconds and try again.
 */
package org.galtalin.aggregator.impl.promo.data.repositories

import java.net.ConnectException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import mappers.mapBonuses
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.utils.ext.isRetryable

internal suspend fun AggregatorPromoRepositoryImpl.availableBonusesResultDeferred(
    accountId: Long
): Result<List<Bonus>> {
    // Client errors end the retries with a failure instead of being rethrown
    val throwOnClientError = false
    // Counts failed attempts so far. With the check below, at most four calls are made with three
    // waits between them.
    var count = 0
    while (true) {
        try {
            val response = remoteDataSource.service.value.getBonuses(
                token = token.token(),
                contentType = "application/vnd.xenvelop+json",
                accountId = accountId,
                locale = locale.value(),
                translationType = 22
            )
            val bonuses = mapBonuses(response).value
            with(localDataSource.bonusesCache) {
                // The cache is cleared only after a successful mapping, so a failed run leaves the
                // previous bonuses in place.
                clear()
                addAll(bonuses)
            }
            return Result.success(bonuses)
        } catch (e: CancellationException) {
            // Rethrown so the catch-all below cannot swallow coroutine cancellation.
            throw e
        } catch (e: ConnectException) {
            throw e
        } catch (e: Throwable) {
            if (throwOnClientError && e is ServerException && e.clientError) {
                throw e
            }
            // Redirects and client errors from the server are treated as final. Other exceptions
            // stop the retries only when they are not retryable.
            val implicitlyError = if (e is ServerException) {
                e.isRedirectCode() || e.clientError
            } else {
                !e.isRetryable()
            }
            count++
            if (count > 3 || implicitlyError) {
                return Result.failure(e)
            }
            println("error ($count): $e")
            delay(3000L)
        }
    }
}
