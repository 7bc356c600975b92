/*
 * Loads a user's bonuses, free spins and active bonus concurrently and combines them into one
 * PromoGifts. Each request goes through retryRequest, and getOrThrow turns a failed result back
 * into an exception, so one failure fails the coroutineScope and cancels the other requests.
 */
package org.galtalin.aggregator.impl.promo.domain.usecases

import java.net.ConnectException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import org.galtalin.aggregator.impl.promo.data.repositories.PromoRepository
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.utils.ext.isNetworkError
import promomodel.PromoGifts
import user.UserManager

internal class GetPromoGiftsUseCase(
    private val repository: PromoRepository,
    private val userManager: UserManager,
) {
    suspend operator fun invoke(currentAccountId: Long, onlyActive: Boolean = true): PromoGifts = coroutineScope {
        // A zero account id falls back to the current user's id.
        val userId = currentAccountId.takeIf { it != 0L } ?: userManager.userRepository.getUser().userId

        val bonuses = async {
            retryRequest {
                repository.getBonuses(userId)
            }.getOrThrow()
        }
        val freeSpins = async {
            retryRequest {
                repository.getFreeSpins(userId, onlyActive = onlyActive)
            }.getOrThrow()
        }
        val activeBonus = async {
            retryRequest {
                repository.getActiveBonus(userId)
            }.getOrThrow()
        }
        PromoGifts(bonuses.await(), freeSpins.await(), activeBonus.await())
    }
}

/**
 * Runs [block] up to four times with a 3 second pause between attempts.
 * Cancellation and connection errors are rethrown; redirects, client errors
 * and non-network errors end the retries with a failed result.
 */
private suspend inline fun <T> retryRequest(
    rethrowClientErrors: Boolean = false,
    block: () -> T,
): Result<T> {
    var attempt = 0
    while (true) {
        val error = try {
            // Returning inside try ends the loop on success; only the caught error reaches the
            // checks below.
            return Result.success(block())
        } catch (throwable: Throwable) {
            throwable
        }
        // Only when rethrowClientErrors is set is a client-error ServerException thrown instead of
        // returned; the calls above all keep the default false.
        val isRethrownClientError = rethrowClientErrors && error is ServerException && error.clientError
        if (error is CancellationException || error is ConnectException || isRethrownClientError) {
            throw error
        }
        val isTerminal = if (error is ServerException) {
            error.isRedirectCode || error.clientError
        } else {
            !error.isNetworkError()
        }
        // Example: a network error on every call retries after attempts 1, 2 and 3, and the fourth
        // failure makes attempt 4, returning failure after three 3-second pauses.
        attempt++
        if (attempt > 3 || isTerminal) {
            return Result.failure(error)
        }
        println("error ($attempt): $error")
        delay(3000L)
    }
}
