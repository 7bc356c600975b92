package fatmanlogger

import stubs.analytics.AnalyticsStub

/** Logs the start screen's events to the event logger. */
class AppStartFatmanLogger(analytics: AnalyticsStub) {
    val logger = Logger(analytics)

    class Logger(private val analytics: AnalyticsStub) {
        fun log(screenName: String, eventId: Long, params: List<Any?>) {
            analytics.logEvent(screenName, eventId, params)
        }
    }
}
