/*
 * Logs one event with an integer parameter, turned into its decimal string, through the promo
 * logger's action.
 */
package analyticsparams

import analyticsutils.PromoAnalyticsLogger

object AnalyticsParamsLogger {
    fun logEventWithParam(paramName: String, value: Int, tracker: PromoAnalyticsLogger, eventName: String) =
        tracker.action.logEvent(eventName, paramName, value.toString())
}
