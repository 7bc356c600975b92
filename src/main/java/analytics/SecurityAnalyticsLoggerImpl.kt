/*
 * Logs the bind-phone click through a logger that takes a screen name, a numeric event and a set
 * of tags.
 */
package analytics

fun interface SecurityFatmanLogger {
    fun log(screenName: String, event: Long, params: Set<String>)
}

class SecurityAnalyticsLoggerImpl(val fatmanLogger: SecurityFatmanLogger) {
    fun logBindPhoneClick() = fatmanLogger.log("SecurityGiftsFragment", 3231L, setOf("acc_safety"))
}
