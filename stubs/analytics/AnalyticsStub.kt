// Stand-in for the outside analytics backends: the analytics SDK (events, user properties, error
// reports), the sys-log and the fatman event log (single screen events and the log endpoint's
// batches). It records what it is sent so that it can be read back.
package stubs.analytics

import logevents.FatmanLogEvent
import org.galtalin.client1.features.main.AnalyticsAction
import org.galtalin.fatmananalytics.impl.logger.FatmanLogRepository

class AnalyticsStub : AnalyticsAction, FatmanLogRepository {
    data class Event(val event: String, val key: String, val value: String)

    data class Batch(val screen: String, val time: Long, val isForBackground: Boolean, val session: Long, val logItems: List<FatmanLogEvent>)

    val events = mutableListOf<Event>()
    val batches = mutableListOf<Batch>()
    val errors = ArrayList<Throwable>()
    val userProperties = HashMap<String, String>()
    val sysLog = ArrayList<Triple<String, String, String>>()
    val screenEvents = ArrayList<Pair<String, Long>>()

    override fun logEvent(event: String, key: String, value: String) {
        events += Event(event, key, value)
    }

    override suspend fun send(
        screen: String,
        time: Long,
        isForBackground: Boolean,
        screenWidth: Int,
        screenHeight: Int,
        session: Long,
        logItems: List<FatmanLogEvent>,
    ) {
        batches += Batch(screen, time, isForBackground, session, logItems)
    }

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
        screenEvents += screen to eventId
    }
}
