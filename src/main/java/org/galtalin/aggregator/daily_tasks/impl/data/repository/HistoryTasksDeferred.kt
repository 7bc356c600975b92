/*
 * Fetches an account's task history through getHistoryTasks, passing null as the second argument,
 * and retries failed calls 3 seconds apart until one succeeds or retrying ends.
 */
package org.galtalin.aggregator.daily_tasks.impl.data.repository

import java.net.ConnectException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.utils.ext.isRetryable

import wt.DailyTaskHistory

// Retries the request every 3 seconds until it succeeds, fails for good or runs out of retries.
internal suspend fun DailyTasksRepositoryImpl.loadHistoryTasks(
    accId: Long,
): List<DailyTaskHistory> {
    val maxAttempts = 3
    val throwOnClientError = false
    var retries = 0
    while (true) {
        val runCatching = runCatching { getHistoryTasks(accId, null) }
        // A null exception means the call succeeded, so the list is returned at once; otherwise
        // the failure is classified below.
        val exception = runCatching.exceptionOrNull() ?: return runCatching.getOrThrow()
        val isFatalClientError =
            throwOnClientError && exception is ServerException && exception.clientError
        if (exception is CancellationException || exception is ConnectException || isFatalClientError) {
            throw exception
        }

        val shouldStop = if (exception is ServerException) {
            exception.isRedirectCode || exception.clientError
        } else {
            !exception.isRetryable()
        }

        retries++
        if (retries > maxAttempts || shouldStop) {
            // getOrThrow on a failed result rethrows the exception captured on this attempt, so
            // callers see the last error rather than a wrapper.
            return runCatching.getOrThrow()
        } else {
            println("error ($retries): $exception")
            delay(3_000)
        }
    }
}
