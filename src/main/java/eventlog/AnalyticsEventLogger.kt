/*
 * Forwards a key and a value to analytics, reordered so that eventName comes first.
 */
package eventlog

import org.galtalin.client1.features.main.AnalyticsAction

object AnalyticsEventLogger {
    fun logEvent(key: String, value: String, analytics: AnalyticsAction, eventName: String) = analytics.logEvent(eventName, key, value)
}
