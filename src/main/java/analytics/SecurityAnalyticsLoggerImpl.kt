package analytics

fun interface SecurityFatmanLogger {
    fun log(screenName: String, event: Long, params: Set<String>)
}

/** The security screens' analytics. */
class SecurityAnalyticsLoggerImpl(val fatmanLogger: SecurityFatmanLogger) {
    fun logBindPhoneClick() = fatmanLogger.log("SecurityGiftsFragment", 3231L, setOf("acc_safety"))
}
