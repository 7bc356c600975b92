/*
 * Fetches upcoming events for a sport from the remote data source and maps them to domain events
 * that reference mapped team models. The public method delegates to a private loop that calls the
 * data source with a fixed first argument and the language from app settings. Unknown-host and
 * retryable errors are wrapped once the retry budget runs out. Client errors are wrapped in
 * ClientThrowable, and other errors are rethrown as they are. A response missing teams or event
 * data raises BadDataResponseException.
 */
package org.galtalin.statistic.upcoming_events.data.repository

import appsettings.AppSettings
import errorchecks.isClientError
import errorchecks.isRetryableError
import eventmapper.toUpcomingEvent
import eventsresponse.UpcomingEventsResponse
import java.net.UnknownHostException
import kotlinx.coroutines.delay
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.onexcore.retry.defaultRetryDelay
import org.galtalin.onexcore.retry.exception.ClientThrowable
import org.galtalin.onexcore.retry.exception.NetworkNotAvailableException
import org.galtalin.onexcore.retry.exception.RetryOnErrorException
import org.galtalin.statistic.upcoming_events.data.datasource.UpcomingEventsRemoteDataSource
import teammapper.toTeamModel
import upcomingeventsdomain.UpcomingEvent
import upcomingeventsdomain.UpcomingEventsRepository

class UpcomingEventsRepositoryImpl(
    private val appSettings: AppSettings,
    private val dataSource: UpcomingEventsRemoteDataSource
) : UpcomingEventsRepository {

    override suspend fun getUpcomingEvents(
        sportId: String
    ): List<UpcomingEvent> = getUpcomingEventsWithRetry(sportId)

    private suspend fun getUpcomingEventsWithRetry(
        sportId: String
    ): List<UpcomingEvent> {
        val retryDelay = defaultRetryDelay
        val retryCount = 3L
        val retryOnNetworkError = true
        var attempt = 0
        var shouldTry = true
        var lastError: Throwable? = null
        // Assigned only just before the break, so the reads after the loop always see a value;
        // every failed path leaves the loop by throwing.
        lateinit var response: UpcomingEventsResponse

        // Network and retryable errors are retried up to retryCount times with retryDelay between attempts;
        // any other error ends the loop and is rethrown.
        while (true) {
            if (!shouldTry) {
                // Every branch that clears shouldTry also sets lastError, so the current branches
                // never reach the fallback message.
                throw lastError ?: error("Unexpected error")
            }
            try {
                response = dataSource.getUpcomingEvents(152, appSettings.getLang(), sportId)
                break
            } catch (e: Throwable) {
                when {
                    e is UnknownHostException -> {
                        if (retryOnNetworkError) {
                            // The check comes before the increment: failures at attempts 0, 1 and
                            // 2 wait and retry, and the failure at attempt 3 stops, so the source
                            // is called at most four times.
                            shouldTry = attempt < retryCount
                            attempt++
                            if (shouldTry) {
                                delay(retryDelay)
                            } else {
                                lastError = NetworkNotAvailableException(e)
                            }
                        } else {
                            lastError = NetworkNotAvailableException(e)
                            shouldTry = false
                        }
                    }
                    e.isRetryableError() -> {
                        shouldTry = attempt < retryCount
                        attempt++
                        if (shouldTry) {
                            delay(retryDelay)
                        } else {
                            lastError = RetryOnErrorException(e)
                        }
                    }
                    // Errors that are neither retryable nor client errors propagate unwrapped.
                    !e.isClientError() -> {
                        lastError = e
                        shouldTry = false
                    }
                    else -> {
                        lastError = ClientThrowable(e)
                        shouldTry = false
                    }
                }
            }
        }

        // Teams are mapped first because each event is mapped against the whole team list.
        val teams = (response.teams ?: throw BadDataResponseException()).map { it.toTeamModel() }
        // Null data or events fails the call, while an empty event list yields an empty result.
        return response.data?.events?.map { event -> event.toUpcomingEvent(teams) }
            ?: throw BadDataResponseException()
    }
}
