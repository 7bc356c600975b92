/*
 * Wraps an analytics action for promo logging, so events can be logged with or without one string
 * parameter.
 */
package analyticsutils

import org.galtalin.client1.features.main.AnalyticsAction

class PromoAnalyticsLogger(val action: AnalyticsAction) {
    /**
     * With no parameter, empty strings are passed as both the parameter name and its value.
     */
    fun logEvent(event: String) = action.logEvent(event, "", "")
}

class PromoAnalytics(val analyticsLogger: PromoAnalyticsLogger)

object AnalyticsUtils {
    fun logEventWithParam(key: String, value: String, logger: PromoAnalyticsLogger, eventName: String) = logger.action.logEvent(eventName, key, value)
}
