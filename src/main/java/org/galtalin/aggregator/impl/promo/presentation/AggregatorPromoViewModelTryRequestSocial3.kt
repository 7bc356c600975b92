/*
 * Loads social links for the promo screen. State is first reset to EmptySocial, then infoUseCase
 * and socialScenario are called in a retry loop, and the resulting list is stored as SocialItems.
 * Success and failure are both held back until at least one second has passed since the start, and
 * a failure is rethrown to the caller after that wait.
 */
package org.galtalin.aggregator.impl.promo.presentation

import collectionutils.toImmutableItems
import ez.AggregatorPromoState
import ez.EmptySocial
import ez.SocialItems
import java.net.ConnectException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.utils.ext.shouldRetry

private fun reduceSocialLoading(state: AggregatorPromoState): AggregatorPromoState {
    return state.copy(social = EmptySocial)
}

private fun reduceSocial(items: List<SocialLinkModel>, state: AggregatorPromoState): AggregatorPromoState {
    return state.copy(social = SocialItems(items.toImmutableItems()))
}

internal suspend fun AggregatorPromoViewModel.tryRequestSocial(scope: CoroutineScope) {
    stateStore.b.update { state ->
        reduceSocialLoading(state)
    }
    val actualDelay = 1000L
    val followDelay = 3000L
    // This allows the first call plus up to three retries: the fourth failure makes attempt 4,
    // which exceeds maxAttempts, so there are at most four calls and three 3000 ms waits.
    val maxAttempts = 3
    val startedAt = System.currentTimeMillis()
    val items: List<SocialLinkModel> = try {
        var attempt = 0
        var result: Result<List<SocialLinkModel>>
        while (true) {
            try {
                val info = infoUseCase.getInfo("info_01_casino_social")
                result = Result.success(socialScenario.invoke(info))
                break
            } catch (t: Throwable) {
                // Cancellation and connection failures leave the loop at once, with no retry and
                // no Result wrapping.
                if (t is CancellationException || t is ConnectException) {
                    throw t
                }
                // A server redirect or client error is final; other errors are retried only when
                // shouldRetry allows it.
                val noRetry = if (t is ServerException) {
                    t.isRedirectCode || t.clientError
                } else {
                    !t.shouldRetry()
                }
                attempt += 1
                if (attempt > maxAttempts || noRetry) {
                    result = Result.failure(t)
                    break
                }
                println("error ($attempt): $t")
                delay(followDelay)
            }
        }
        // This rethrows a stored failure so that the outer catch applies the minimum wait before
        // propagating it.
        result.getOrThrow()
    } catch (t: Throwable) {
        // Keep the loading state visible for at least actualDelay, also on failure
        val elapsed = System.currentTimeMillis() - startedAt
        if (elapsed < actualDelay) {
            delay(actualDelay - elapsed)
        }
        throw t
    }
    // For example, if loading finished after 400 ms, this waits 600 ms more before the list
    // replaces EmptySocial.
    val elapsed = System.currentTimeMillis() - startedAt
    if (elapsed < actualDelay) {
        delay(actualDelay - elapsed)
    }
    stateStore.b.update { state ->
        reduceSocial(items, state)
    }
}
