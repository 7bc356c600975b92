// Stand-in for the analytics and sys-log services (Firebase-style analytics, the in-house event
// logger): it keeps what the app sends so that it can be read back.
package stubs.analytics

class AnalyticsService {
    val errors = ArrayList<Throwable>()
    val userProperties = HashMap<String, String>()
    val sysLog = ArrayList<Triple<String, String, String>>()
    val events = ArrayList<Pair<String, Long>>()

    @Synchronized
    fun logError(throwable: Throwable) {
        errors += throwable
    }

    @Synchronized
    fun setUserProperty(name: String, value: String) {
        userProperties[name] = value
    }

    @Synchronized
    fun log(type: String, data: String, tag: String) {
        sysLog += Triple(type, data, tag)
    }

    @Synchronized
    fun logEvent(screen: String, eventId: Long, params: List<Any?>) {
        events += screen to eventId
    }
}
