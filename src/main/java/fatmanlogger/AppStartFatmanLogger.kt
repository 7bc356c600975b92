package fatmanlogger

import stubs.analytics.AnalyticsService

/** Logs the start screen's events to the event logger. */
class AppStartFatmanLogger(analytics: AnalyticsService) {
    val logger = Logger(analytics)

    class Logger(private val analytics: AnalyticsService) {
        fun log(screenName: String, eventId: Long, params: List<Any?>) {
            analytics.logEvent(screenName, eventId, params)
        }
    }
}
