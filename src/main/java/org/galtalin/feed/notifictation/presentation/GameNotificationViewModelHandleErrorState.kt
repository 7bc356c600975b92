/*
 * Maps a failure to a screen effect and analytics events. Unsupported sport and generic errors
 * show a message and log an error event. Unauthorized logs an error event and an auth navigation
 * event. Network errors show the connection error, and server errors go to handleServerError.
 */
package org.galtalin.feed.notifictation.presentation

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import gamenotification.ShowGenericError
import gamenotification.ShowUnsupportedSport
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.domain.betting.api.repositories.feed.subscriptions.exceptions.SubscriptionUnsupportedSportException
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException

internal fun GameNotificationViewModel.handleErrorState(e: Throwable) {
    when (e) {
        is SubscriptionUnsupportedSportException -> {
            sendEffect(ShowUnsupportedSport)
            val builder = GamesListPresentationUtils.createEventBuilder(tracker, tracker)
            builder.logErrorEvent()
            // Send every event collected by the builder
            builder.events.forEach { event ->
                builder.logger.logEvent(event.name, event.params)
            }
        }

        is UnauthorizedException -> {
            val errorBuilder = GamesListPresentationUtils.createEventBuilder(tracker, tracker)
            errorBuilder.logErrorEvent()
            errorBuilder.events.forEach { event ->
                errorBuilder.logger.logEvent(event.name, event.params)
            }
            // A separate builder keeps the navigation event apart from the error events logged
            // above.
            val navigationBuilder = GamesListPresentationUtils.createEventBuilder(tracker, tracker)
            navigationBuilder.logAuthNavigationEvent()
            navigationBuilder.events.forEach { event ->
                navigationBuilder.logger.logEvent(event.name, event.params)
            }
        }

        is UnknownHostException,
        is SocketTimeoutException -> {
            showConnectionError()
        }

        is ServerException -> handleServerError(e)
        else -> {
            sendEffect(ShowGenericError)

            val builder = GamesListPresentationUtils.createEventBuilder(tracker, tracker)
            builder.logErrorEvent()
            builder.events.forEach { event ->
                builder.logger.logEvent(event.name, event.params)
            }
        }
    }.also {
        e.printStackTrace()
        analytics.trackError(e)
    }
}
