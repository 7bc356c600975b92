/*
 * Logs one event with one named parameter, and passes the event name first to the tracker.
 */
package analyticshelper

import org.galtalin.client1.features.main.AnalyticsAction

object AnalyticsEventHelper {
    fun logEvent(paramName: String, value: String, tracker: AnalyticsAction, eventName: String) = tracker.logEvent(eventName, paramName, value)
}
